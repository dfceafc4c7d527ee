/*
 * A RelativeLayout that serves as the captcha's web container. After each layout pass it copies
 * its own left and top within the card into offsetX and offsetY for use in WebView touch reports.
 */
package com.lanvelor.common.fromfn.web.captcha.ui;

import android.content.Context;
import android.widget.RelativeLayout;

class ContentLayout extends RelativeLayout {

    final CaptchaDialog dialog;
    ContentLayout(CaptchaDialog d, Context context) {
        super(context);
        dialog = d;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // webContainer stays null until createLayout assigns this view to it.
        if (dialog.webContainer != null) {
            dialog.offsetX = dialog.webContainer.getLeft();
            dialog.offsetY = dialog.webContainer.getTop();
        }
    }
}
