package com.welvaren.sdk.support;

import android.content.DialogInterface;
import android.webkit.WebView;

/**
 * The player read that the phone is bound already: the notice closes, the page stays.
 */
class BindPhoneDialogListener implements DialogInterface.OnClickListener {
    final SupportWebViewClient client;
    final WebView webView;

    BindPhoneDialogListener(SupportWebViewClient client, WebView webView) {
        this.client = client;
        this.webView = webView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
