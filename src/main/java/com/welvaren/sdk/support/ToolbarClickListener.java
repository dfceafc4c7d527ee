/*
 * Handles clicks on the PolicyDialog toolbar by matching the clicked view against the dialog's
 * four button fields. Close dismisses the dialog, and back, forward and refresh drive the attached
 * WebView.
 */
package com.welvaren.sdk.support;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.welvaren.sdk.base.util.Logger;

class ToolbarClickListener implements View.OnClickListener {
    final PolicyDialog owner;

    ToolbarClickListener(PolicyDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        // Identity comparison against the dialog's fields, so a view other than the four buttons
        // falls through every branch and nothing happens.
        if (v == this.owner.closeButton) {
            this.owner.dismiss();
        } else if (v == this.owner.refreshButton) {
            // Spins the refresh icon once, 360 degrees around its own center. The reload happens
            // only if a WebView is attached.
            RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setDuration(500L);
            animation.setRepeatMode(Animation.RESTART);
            animation.setInterpolator(new LinearInterpolator());
            this.owner.refreshButton.startAnimation(animation);
            if (this.owner.webView != null) {
                Logger.debug("reload");
                this.owner.webView.reload();
            }
        } else if (v == this.owner.backButton) {
            // Navigation runs only when a WebView is attached and has history in that direction;
            // otherwise the click does nothing.
            if (this.owner.webView != null && this.owner.webView.canGoBack()) {
                Logger.debug("canGoBack");
                this.owner.webView.goBack();
            }
        } else if ( v == this.owner.forwardButton) {
            if (this.owner.webView != null && this.owner.webView.canGoForward()) {
                Logger.debug("goForward");
                this.owner.webView.goForward();
            }
        }
    }
}
