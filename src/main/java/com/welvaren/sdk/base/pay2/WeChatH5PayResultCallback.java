/*
 * Result handler for PayH5. It hides loading; code 200 goes to onPayOK with the result string as
 * order id and the owner's request channel id. Other codes are left to the inherited
 * PayResultCallback handling.
 */
package com.welvaren.sdk.base.pay2;

class WeChatH5PayResultCallback extends PayController.PayResultCallback {
    final WeChatH5OrderCallback owner;

    WeChatH5PayResultCallback(WeChatH5OrderCallback owner, String orderId) {
        owner.controller.super(orderId);
        this.owner = owner;
    }

    @Override
    public void onPayResult(int code, CharSequence result) {
        owner.controller.hideLoading();
        if (code == 200) {
            String orderId = (String) result;
            owner.controller.onPayOK(orderId, owner.request.channelId);
        } else {
            super.onPayResult(code, result);
        }

    }
}
