/*
 * Negative-button counterpart of ConfirmDialogListener. It dismisses the dialog and records the
 * same event name ending in 0 instead of 1, so the two choices can be told apart per tag. No
 * payment call is made.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.base.event.EventManager;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final PayController controller;
    final Context context;
    final String tag;
    DismissDialogListener(PayController controller, Context context, String tag) {
        this.controller = controller;
        this.context = context;
        this.tag = tag;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        EventManager.recordEvent(context, "pay", "s_" + tag + "_cf_dlg_c_0", "");
    }
}
