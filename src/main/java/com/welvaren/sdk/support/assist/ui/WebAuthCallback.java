package com.welvaren.sdk.support.assist.ui;

import android.webkit.WebView;

import com.welvaren.sdk.base.login.AlertDialogBuilder;

/**
 * Confirm-dialog listener for the web page's auth prompt; both buttons report the event as
 * handled.
 */
class WebAuthCallback implements AlertDialogBuilder.DialogListener {
    final AssiWebClient client;
    final WebView webView;

    WebAuthCallback(AssiWebClient client, WebView webView) {
        this.client = client;
        this.webView = webView;
    }

    @Override
    public boolean onCancel() {
        return true;
    }

    @Override
    public boolean onSubmit() {
        // Logout and close first, then the SDK hears of the new password and the game restarts.
        client.notifyLogout();
        client.notifyClose();
        client.notifyPasswordChanged(webView.getContext());
        client.restartApp(webView.getContext());
        return true;
    }
}
