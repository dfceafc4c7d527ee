/*
 * MessageDialog subclass for the success notice; it keeps a reference to the AuthSuccessCallback
 * that created it, and its cancel handling only defers to MessageDialog.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.dialog.MessageDialog;

class AuthSuccessDialog extends MessageDialog {
    final AuthSuccessCallback parent;

    AuthSuccessDialog(AuthSuccessCallback authSuccessCallback, Context context) {
        super(context);
        parent = authSuccessCallback;
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }
}
