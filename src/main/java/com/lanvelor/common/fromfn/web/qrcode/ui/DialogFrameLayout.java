/*
 * Root content view of the payment dialog, which sets up the dialog window whenever it gains
 * focus.
 */
package com.lanvelor.common.fromfn.web.qrcode.ui;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

class DialogFrameLayout extends FrameLayout {

    final QrCodePayDialog owner;

    DialogFrameLayout(QrCodePayDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The attributes are applied on every focus gain, not once, and only while the owner still
        // holds a dialog.
        if (hasFocus) {
            if (owner.dialog != null) {
                WindowManager.LayoutParams param = owner.dialog.getWindow().getAttributes();
                // The window fills the screen with a 0.3 dim behind it; the visible panel is sized
                // and centred separately in buildLayout.
                param.width = WindowManager.LayoutParams.MATCH_PARENT;
                param.height = WindowManager.LayoutParams.MATCH_PARENT;
                param.dimAmount = 0.3f;
                // Display cutout modes exist from API 28; short-edges lets the window extend into
                // a notch area.
                if (Build.VERSION.SDK_INT >= 28) {
                    param.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
                owner.dialog.getWindow().setAttributes(param);
                // Layout-fullscreen lets the content lay out beneath the status bar.
                owner.dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }
}
