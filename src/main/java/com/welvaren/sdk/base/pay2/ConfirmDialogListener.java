/*
 * Positive-button handler for a pay confirmation dialog. It records a click event whose name
 * embeds `tag` and ends in 1, then passes the stored PayRequest to the controller's confirmPay.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.base.event.EventManager;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final PayController controller;
    final Context context;
    final String tag;
    final PayController.PayRequest request;
    ConfirmDialogListener(PayController controller, Context context, String tag, PayController.PayRequest request) {
        this.controller = controller;
        this.context = context;
        this.tag = tag;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The event is recorded first, so the click is counted even if confirmPay throws.
        EventManager.recordEvent(context, "pay", "s_" + tag + "_cf_dlg_c_1", "");
        controller.confirmPay(request);
    }
}
