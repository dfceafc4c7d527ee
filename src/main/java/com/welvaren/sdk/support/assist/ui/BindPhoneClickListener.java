package com.welvaren.sdk.support.assist.ui;

import android.content.DialogInterface;
import android.webkit.WebView;

/**
 * The player read that the phone is bound already: the notice closes, the page stays.
 */
class BindPhoneClickListener implements DialogInterface.OnClickListener {
    final AssiWebClient client;
    final WebView webView;

    BindPhoneClickListener(AssiWebClient client, WebView webView) {
        this.client = client;
        this.webView = webView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
