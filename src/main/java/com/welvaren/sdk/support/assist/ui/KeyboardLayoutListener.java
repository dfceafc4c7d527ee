/*
 * Global layout listener that resizes the assistant dialog's web container when the dialog's
 * visible height changes. It reads and writes the dialog's lastVisibleHeight, containerParams and
 * webContainer directly. A shrink fits the container to the visible height and adds a bottom
 * margin chosen by orientation and device model; a growth restores full height with no margin.
 */
package com.welvaren.sdk.support.assist.ui;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.base.util.Logger;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AssiDialog dialog;

    KeyboardLayoutListener(AssiDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        int usableHeightNow = dialog.getVisibleHeight();
        Logger.log("==usableHeightNow==" + usableHeightNow + " ==usableHeightPrevious==" + dialog.lastVisibleHeight);
        // Only a change since the last layout pass acts, so the requestLayout below does not
        // repeat work on an unchanged height.
        if (usableHeightNow != dialog.lastVisibleHeight) {
            int usableHeightSansKeyboard = dialog.webContainer.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            Logger.log(Build.MODEL + "==usableHeightSansKeyboard==" + usableHeightSansKeyboard + " ==heightDifference==" + heightDifference);
            // The visible area shrank, so the soft keyboard is showing: fit the container above it
            if (dialog.lastVisibleHeight > usableHeightNow) {
                // This equals usableHeightNow: with a 1920 px root and 1100 px visible, the
                // difference is 820 and the height becomes 1920 - 820 = 1100.
                dialog.containerParams.height = usableHeightSansKeyboard - heightDifference;
                if (dialog.landscape) {
                    // The named model gets 200 dip in both orientations; other models get 180 dip
                    // in landscape and 160 dip in portrait.
                    if ("SM-G9500".equals(Build.MODEL)) {
                        dialog.containerParams.bottomMargin = DisplayUtil.dip2px(200.0f);
                    } else {
                        dialog.containerParams.bottomMargin = DisplayUtil.dip2px(180.0f);
                    }
                } else if ("SM-G9500".equals(Build.MODEL)) {
                    dialog.containerParams.bottomMargin = DisplayUtil.dip2px(200.0f);
                } else {
                    dialog.containerParams.bottomMargin = DisplayUtil.dip2px(160.0f);
                }
                Logger.log(dialog.landscape + "==layoutParams.height0:==" + dialog.containerParams.height);
            } else {
                dialog.containerParams.height = ViewGroup.LayoutParams.FILL_PARENT;
                dialog.containerParams.bottomMargin = DisplayUtil.dip2px(0.0f);
                Logger.log("==layoutParams.height1:==" + dialog.containerParams.height);
            }
            dialog.webContainer.requestLayout();
            dialog.lastVisibleHeight = usableHeightNow;
        }
    }
}
