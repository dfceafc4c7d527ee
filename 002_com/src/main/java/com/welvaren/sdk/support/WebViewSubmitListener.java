package com.welvaren.sdk.support;

import android.webkit.WebView;

import com.welvaren.sdk.base.login.AlertDialogBuilder;

/**
 * The password was changed on a page and the player confirmed logging in again: logout, close,
 * tell the SDK, restart the game.
 */
class WebViewSubmitListener implements AlertDialogBuilder.DialogListener {
    final SupportWebViewClient client;
    final WebView webView;

    WebViewSubmitListener(SupportWebViewClient client, WebView webView) {
        this.client = client;
        this.webView = webView;
    }

    @Override
    public boolean onCancel() {
        return true;
    }

    @Override
    public boolean onSubmit() {
        client.notifyLogout();
        client.releaseDialog();
        client.notifyPasswordChanged(webView.getContext());
        client.restartApp(webView.getContext());
        return true;
    }
}
