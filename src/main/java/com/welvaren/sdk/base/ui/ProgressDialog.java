package com.welvaren.sdk.base.ui;

import android.content.Context;

/**
 * A spinner with a message that the player cannot close.
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
        setCancelable(false);
        setIndeterminate(true);
    }

    public void setMessage(String message) {
        super.setMessage(message);
    }
}
