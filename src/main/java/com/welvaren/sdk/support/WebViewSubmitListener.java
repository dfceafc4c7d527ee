package com.welvaren.sdk.support;

import android.webkit.WebView;

/**
 * The password was changed on a page and the player confirmed logging in again: logout and close
 * as for a logout, then the SDK hears of the new password and the game restarts.
 */
class WebViewSubmitListener extends LogoutConfirmListener {

    WebViewSubmitListener(SupportWebViewClient client, WebView webView) {
        super(client, webView.getContext());
    }

    @Override
    public boolean onSubmit() {
        super.onSubmit();
        client.notifyPasswordChanged(context);
        client.restartApp(context);
        return true;
    }
}
