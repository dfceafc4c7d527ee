/*
 * Order-request callback for the SMS channel. On success it reads phone_num, phone_msg and
 * order_id from the JSON result. When all three are non-empty, it starts the controller's
 * smsQueryTask with the order id and sends the message through PhoneValidator.sendSms, and
 * SmsSendCallback then reports the send outcome. A failed request or a missing field goes to
 * handleOrderFailure with code 2, and both callbacks first clear controller.orderTask.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.common.utils.tool.phone.PhoneValidator;
import com.welvaren.sdk.base.event.EventManager;

import org.json.JSONObject;

class SmsOrderCallback extends PayController.OrderCallback {
    final PayController controller;
    final PayController.PayRequest request;
    final String channel;
    SmsOrderCallback(PayController controller, PayController.PayRequest request, String channel) {
        controller.super();
        this.controller = controller;
        this.request = request;
        this.channel = channel;
    }

    @Override
    void onFail(int code, String msg) {
        // This callback has no start time, so the event value is the current time in milliseconds
        // rather than an elapsed time.
        EventManager.recordEvent(controller.getContext(), "pay", "get_order_0_t_" + channel, "" + System.currentTimeMillis());
        controller.orderTask = null;
        controller.handleOrderFailure(request, "", 2);
        Toast.makeText(controller.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    void onSuccess(Object result) {
        controller.orderTask = null;
        String orderInfo = (String) result;
        String phoneNum = "";
        String phoneMsg = "";
        String order_id = "";

        // getString throws on the first missing key, so that key and any later ones keep their ""
        // defaults and fall into the failure branch below.
        try {
            JSONObject json = new JSONObject(orderInfo);
            phoneNum = json.getString("phone_num");
            phoneMsg = json.getString("phone_msg");
            order_id = json.getString("order_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!StringUtils.isEmpty(phoneNum) && !StringUtils.isEmpty(phoneMsg) && !StringUtils.isEmpty(order_id)) {
            EventManager.recordEvent(controller.getContext(), "pay", "get_order_1_t_" + channel, "" + System.currentTimeMillis());
            controller.showLoading("正在发送短信...");
            // The query task starts before the SMS is sent, so SmsSendCallback can cancel it if
            // sending fails.
            controller.smsQueryTask.execute(new String[]{order_id});
            Context context = controller.getContext();
            EventManager.recordEvent(context, "pay", "start_" + channel, "");
            PhoneValidator.sendSms(context, phoneNum, phoneMsg, new SmsSendCallback(this, context, order_id));
        } else {
            Log.i("sdk", "生成订单失败！102, " + orderInfo);
            // Unlike onFail, which passes "", this passes whatever order id was parsed, which may
            // be empty.
            controller.handleOrderFailure(request, order_id, 2);
            EventManager.recordEvent(controller.getContext(), "pay", "get_order_0_t_" + channel, "" + System.currentTimeMillis());
        }

    }
}
