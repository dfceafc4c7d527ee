/*
 * Reloads the dialog's current WebView page; reloadWebView posts it to run on the UI thread.
 */
package com.lanvelor.common.fromfn.web.captcha.ui;

class ReloadRunnable implements Runnable {
    final CaptchaDialog dialog;
    ReloadRunnable(CaptchaDialog d) {
        dialog = d;
    }

    @Override
    public void run() {
        dialog.webView.reload();
    }
}
