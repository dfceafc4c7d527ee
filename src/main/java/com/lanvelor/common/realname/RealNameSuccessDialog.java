/*
 * Success message dialog that holds the RealNameSuccessCallback which created it; its cancel
 * override only defers to MessageDialog.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.dialog.MessageDialog;

class RealNameSuccessDialog extends MessageDialog {
    final RealNameSuccessCallback parent;

    RealNameSuccessDialog(RealNameSuccessCallback parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }
}
