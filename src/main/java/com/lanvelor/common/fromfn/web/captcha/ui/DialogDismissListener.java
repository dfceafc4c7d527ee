/*
 * Cleans up whenever the captcha dialog is dismissed: it stops the timer, releases and drops the
 * WebView, then notifies the listener once and clears it.
 */
package com.lanvelor.common.fromfn.web.captcha.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final CaptchaDialog dialog;
    DialogDismissListener(CaptchaDialog d) {
        dialog = d;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.cancelTimer();
        if (this.dialog.webView != null) {
            this.dialog.webView.release();
            this.dialog.webView = null;
        }
        if (this.dialog.listener != null) {
            this.dialog.listener.onDismissed();
            this.dialog.listener = null;
        }
    }
}
