/*
 * Handles the result of an order request for the channel in `channel`. A failure hides the loading
 * indicator, records the time elapsed since `startTime` in milliseconds, and toasts the message. A
 * success treats the result as an order string and records success and start events. It then hands
 * the string to PayAliWalletHelper along with a controller-built PayResultCallback.
 */
package com.welvaren.sdk.base.pay2;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.pay.PayAliWalletHelper;

class AliPayOrderCallback extends PayController.OrderCallback {
    final PayController controller;
    final String channel;
    final long startTime;

    AliPayOrderCallback(PayController controller, String channel, long startTime) {
        // `controller.super()` makes the given PayController the enclosing instance of the inner
        // OrderCallback class. Building a subclass of a non-static inner class outside its outer
        // class needs this.
        controller.super();
        this.controller = controller;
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
        String orderInfo = (String) result;
        controller.showTimedLoading("正在打开支付宝...", 2000);
        PayController.PayResultCallback callback = controller.new PayResultCallback(orderInfo);
        EventManager.recordEvent(controller.getContext(), "pay", "get_order_1_t_" + channel, "" + (System.currentTimeMillis() - startTime));
        EventManager.recordEvent(controller.getContext(), "pay", "start_" + channel, "");
        // The wallet opens only when the controller accepts the order string. Otherwise nothing
        // happens here beyond the loading message already shown.
        if (controller.isOrderValid(orderInfo)) {
            try {
                // The context is cast to Activity, so a non-Activity context ends in the catch
                // block, which only logs.
                PayAliWalletHelper.pay((Activity) controller.getContext(), orderInfo, callback);
            } catch (Exception e) {
                Log.i("sdk", "AliPay Wallet ERROR!!!\n" + orderInfo);
                e.printStackTrace();
            }
        }

    }
}
