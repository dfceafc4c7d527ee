/*
 * Reports the SMS send result for an SmsOrderCallback. Success updates the loading message and
 * logs an event, leaving smsQueryTask running. Failure logs an event, cancels smsQueryTask if it
 * is present and not yet cancelled, nulls the field, and calls handleOrderFailure with the order
 * id and code 3.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.common.utils.tool.phone.PhoneValidator;
import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.util.Logger;

class SmsSendCallback extends PhoneValidator.SendListener {
    final SmsOrderCallback parent;
    final Context context;
    final String orderId;
    SmsSendCallback(SmsOrderCallback parent, Context context, String orderId) {
        this.parent = parent;
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    public void onSendSuccess() {
        Logger.debug("sdk", "send sms ok");
        parent.controller.showLoading("短信发送成功...");
        EventManager.recordEvent(context, "pay", parent.channel + "_send_sms_1", "");
    }

    @Override
    public void onSendFail() {
        Logger.debug("sdk", "send sms fail");
        EventManager.recordEvent(context, "pay", parent.channel + "_send_sms_0", "");
        // The checks skip cancel when the task is absent or already cancelled; the field is nulled
        // either way.
        if (parent.controller.smsQueryTask != null && !parent.controller.smsQueryTask.isCancelled()) {
            parent.controller.smsQueryTask.cancel(true);
        }

        parent.controller.smsQueryTask = null;
        parent.controller.handleOrderFailure(parent.request, orderId, 3);
    }
}
