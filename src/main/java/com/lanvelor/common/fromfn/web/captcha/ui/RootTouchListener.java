/*
 * Passes touches on the dialog window's decor view to dispatchTouch with zero offset, so their
 * coordinates are used unchanged.
 */
package com.lanvelor.common.fromfn.web.captcha.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class RootTouchListener implements View.OnTouchListener {
    final CaptchaDialog dialog;

    RootTouchListener(CaptchaDialog d) {
        dialog = d;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dialog.dispatchTouch(event, 0, 0);
        // Returning false leaves the event unconsumed, so the window's normal touch handling still
        // runs.
        return false;
    }
}
