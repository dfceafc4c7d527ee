/*
 * Result handler for QQWalletPay. It hides loading; code 200 goes to onPayOK with the result as
 * order id and the owner's request channel id. Any other code falls back to the inherited
 * PayResultCallback handling.
 */
package com.welvaren.sdk.base.pay2;

class QqWalletPayResultCallback extends PayController.PayResultCallback {
    final QqWalletOrderCallback owner;

    QqWalletPayResultCallback(QqWalletOrderCallback owner, String orderId) {
        owner.controller.super(orderId);
        this.owner = owner;
    }

    @Override
    public void onPayResult(int code, CharSequence result) {
        owner.controller.hideLoading();
        if (code == 200) {
            // On code 200 the result must be a String, or this cast throws ClassCastException.
            String orderId = (String) result;
            owner.controller.onPayOK(orderId, owner.request.channelId);
        } else {
            super.onPayResult(code, result);
        }

    }
}
