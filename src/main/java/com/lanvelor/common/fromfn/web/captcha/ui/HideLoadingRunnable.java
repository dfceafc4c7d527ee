/*
 * Hides the loading text; posted through View.post so it runs on the UI thread.
 */
package com.lanvelor.common.fromfn.web.captcha.ui;

import android.view.View;

class HideLoadingRunnable implements Runnable {

    final CaptchaDialog dialog;
    HideLoadingRunnable(CaptchaDialog d) {
        dialog = d;
    }

    @Override
    public void run() {
        dialog.loadingText.setVisibility(View.GONE);
    }
}
