/*
 * Order-request callback for the QQWalletPay channel. A failure hides loading, records the elapsed
 * order time and toasts the message. A success takes the result as a JSON string, logs it, and
 * records success and start events. It then calls QQWalletPay.pay with a
 * QqWalletPayResultCallback, which reads `controller` and `request` from this object to report the
 * outcome.
 */
package com.welvaren.sdk.base.pay2;

import android.widget.Toast;

import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.pay.QQWalletPay;

class QqWalletOrderCallback extends PayController.OrderCallback {
    final PayController controller;
    final PayController.PayRequest request;
    final String channel;
    final long startTime;

    QqWalletOrderCallback(PayController controller, PayController.PayRequest request, String channel, long startTime) {
        controller.super();
        this.controller = controller;
        this.request = request;
        this.channel = channel;
        this.startTime = startTime;
    }

    @Override
    void onFail(int code, String msg) {
        controller.hideLoading();
        EventManager.recordEvent(controller.getContext(), "pay", "get_order_0_t_" + channel, "" + (System.currentTimeMillis() - startTime));
        Toast.makeText(controller.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    void onSuccess(Object result) {
        String jsonStr = (String) result;
        Logger.debug(PayController.TAG, "doPayH5QQWallet jsonStr is " + jsonStr);
        controller.showLoading("正在打开QQ钱包支付...");
        // The JSON string doubles as the order id handed to the PayResultCallback superclass.
        QqWalletPayResultCallback callback = new QqWalletPayResultCallback(this, jsonStr);
        EventManager.recordEvent(controller.getContext(), "pay", "get_order_1_t_" + channel, "" + (System.currentTimeMillis() - startTime));
        EventManager.recordEvent(controller.getContext(), "pay", "start_" + channel, "");
        QQWalletPay.pay(controller.getContext(), jsonStr, callback);
    }
}
