/*
 * Order-request callback for the channel paid through com.welvaren.sdk.pay.PayWX. A failure
 * records the elapsed time, hides loading and toasts. A success records the elapsed time, shows a
 * 1500 ms loading message and records the start event. If isOrderValid accepts the order string,
 * it calls PayWX.pay(Context, String, PayCallback) through reflection with a controller
 * PayResultCallback. Any lookup or call failure is caught and logged without the order string.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.pay.PayCallback;

import java.lang.reflect.Method;

class WeChatOrderCallback extends PayController.OrderCallback {
    final PayController controller;
    final String channel;
    final long startTime;

    WeChatOrderCallback(PayController controller, String channel, long startTime) {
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
        EventManager.recordEvent(controller.getContext(), "pay", "get_order_1_t_" + channel, "" + (System.currentTimeMillis() - startTime));
        String orderInfo = (String) result;
        controller.showTimedLoading("正在打开微信...", 1500);
        EventManager.recordEvent(controller.getContext(), "pay", "start_" + channel, "");
        Logger.debug(PayController.TAG, "" + orderInfo);
        PayController.PayResultCallback callback = controller.new PayResultCallback(orderInfo);
        if (controller.isOrderValid(orderInfo)) {
            try {
                // the WeChat module is optional, so it is reached by reflection
                Class wxPayClass = Class.forName("com.welvaren.sdk.pay.PayWX");
                // The parameter types must match exactly, or getMethod throws
                // NoSuchMethodException. Invoking with a null target also needs pay to be static,
                // since an instance method would throw NullPointerException.
                Method method = wxPayClass.getMethod("pay", Context.class, String.class, PayCallback.class);
                // An exception thrown inside pay arrives wrapped in InvocationTargetException,
                // which the catch below absorbs as well.
                method.invoke((Object) null, controller.getContext(), orderInfo, callback);
            } catch (Exception e) {
                Log.i("sdk", "WXPay ERROR!!!");
                e.printStackTrace();
            }
        }

    }
}
