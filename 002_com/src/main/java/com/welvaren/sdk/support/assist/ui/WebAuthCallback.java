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
        // State is cleared and the dialog dismissed before the page is refreshed with the web
        // view's context.
        client.clearState();
        client.dismiss();
        AssiWebClient.access$700(client, webView.getContext());
        client.refresh(webView.getContext());
        return true;
    }
}
