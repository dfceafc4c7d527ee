/*
 * Passes touches on the captcha WebView to dispatchTouch, adding the container's offset so they
 * are measured from the card's corner.
 */
package com.lanvelor.common.fromfn.web.captcha.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class WebTouchListener implements View.OnTouchListener {
    final CaptchaDialog dialog;
    WebTouchListener(CaptchaDialog d) {
        dialog = d;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dialog.dispatchTouch(event, dialog.offsetX, dialog.offsetY);
        // Returning false lets the WebView still receive and handle the touch.
        return false;
    }
}
