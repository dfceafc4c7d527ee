/*
 * Order-request callback for the PayH5 channel. A failure hides loading, records the elapsed time
 * and toasts. A success takes the result as a JSON string, shows loading and records success and
 * start events. It then launches PayH5 with a WeChatH5PayResultCallback, which uses `request` for
 * the channel id once payment succeeds.
 */
package com.welvaren.sdk.base.pay2;

import android.widget.Toast;

import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.pay.PayH5;

class WeChatH5OrderCallback extends PayController.OrderCallback {
    final PayController controller;
    final PayController.PayRequest request;
    final String channel;
    final long startTime;

    WeChatH5OrderCallback(PayController controller, PayController.PayRequest request, String channel, long startTime) {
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
        Logger.debug(PayController.TAG, "doPayH5WeChat jsonStr is " + jsonStr);
        controller.showLoading("正在打开微信H5支付...");
        WeChatH5PayResultCallback callback = new WeChatH5PayResultCallback(this, jsonStr);
        EventManager.recordEvent(controller.getContext(), "pay", "get_order_1_t_" + channel, "" + (System.currentTimeMillis() - startTime));
        EventManager.recordEvent(controller.getContext(), "pay", "start_" + channel, "");
        // PayH5 gets the context of controller.contentView rather than controller.getContext(), so
        // contentView must be non-null by this point.
        PayH5.start(controller.contentView.getContext(), jsonStr, callback);
    }
}
