package com.welvaren.sdk.support;

import android.content.Context;

import com.welvaren.sdk.base.login.AlertDialogBuilder;

/**
 * The player confirmed logging out from a page: the SDK hears "logout" and the page closes.
 */
class LogoutConfirmListener implements AlertDialogBuilder.DialogListener {
    final SupportWebViewClient client;
    final Context context;

    LogoutConfirmListener(SupportWebViewClient client, Context context) {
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
        client.releaseDialog();
        return true;
    }
}
