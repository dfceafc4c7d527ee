package com.welvaren.sdk.support.assist.ui;

import android.content.Context;

import com.welvaren.sdk.base.login.AlertDialogBuilder;

/**
 * The player confirmed logging out in the assistant: the SDK hears "logout" and the assistant
 * closes.
 */
class LogoutConfirmListener implements AlertDialogBuilder.DialogListener {
    final AssiWebClient client;
    final Context context;

    LogoutConfirmListener(AssiWebClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public boolean onCancel() {
        return true;
    }

    @Override
    public boolean onSubmit() {
        client.notifyLogout();
        client.notifyClose();
        return true;
    }
}
