/*
 * Forwards the dialog's cancel event to the owner's Callback.onCancel, and skips it once the
 * owner's callback has been cleared to null.
 */
package com.lanvelor.common.realname.dialog;

class CancelListener implements android.content.DialogInterface.OnCancelListener {
    final RealNameDialog2 owner;

    CancelListener(RealNameDialog2 owner) { this.owner = owner; }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        if (owner.callback != null) {
            owner.callback.onCancel();
        }
    }
}
