/*
 * Order-request callback for the UnionPayLauncher channel. A failure records the elapsed time,
 * hides loading and toasts. A success records the elapsed time and shows a 2000 ms loading
 * message. If isOrderValid accepts the order string, it starts UnionPayLauncher with a controller
 * PayResultCallback. An exception while starting is logged with the order string and not shown to
 * the user.
 */
package com.welvaren.sdk.base.pay2;

import android.util.Log;
import android.widget.Toast;

import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.handler.UnionPayLauncher;

class UnionPayOrderCallback extends PayController.OrderCallback {
    final PayController controller;
    final String channel;
    final long startTime;

    UnionPayOrderCallback(PayController controller, String channel, long startTime) {
        controller.super();
        this.controller = controller;
        this.channel = channel;
        this.startTime = startTime;
    }

    @Override
    void onFail(int code, String msg) {
        EventManager.recordEvent(controller.getContext(), "pay", "get_order_0_t_" + channel, "" + (System.currentTimeMillis() - startTime));
        controller.hideLoading();
        Toast.makeText(controller.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    void onSuccess(Object result) {
        // The success event is recorded before the cast, so it counts even when the result is not
        // a String.
        EventManager.recordEvent(controller.getContext(), "pay", "get_order_1_t_" + channel, "" + (System.currentTimeMillis() - startTime));
        String orderInfo = (String) result;
        controller.showTimedLoading("正在打开银联...", 2000);
        PayController.PayResultCallback callback = controller.new PayResultCallback(orderInfo);
        EventManager.recordEvent(controller.getContext(), "pay", "start_" + channel, "");
        // An order the controller rejects stops here, with only the timed loading message as
        // feedback.
        if (controller.isOrderValid(orderInfo)) {
            try {
                UnionPayLauncher.startPay(controller.getContext(), orderInfo, callback);
            } catch (Exception e) {
                Log.i("sdk", "UnionPay ERROR!!!\n" + orderInfo);
                e.printStackTrace();
            }
        }

    }
}
