package com.welvaren.sdk.support;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * 半透明遮罩：盖住下层控件，吃掉所有触摸。
 */
public class OverlayView {

    private View mask;

    public OverlayView(Context context) {
        mask = new View(context);
        mask.setBackgroundColor(0x33000000);
        mask.setClickable(true);
        mask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public View getContentView() {
        return mask;
    }

    public void onDestroy() {
        if (mask != null) {
            mask.setOnTouchListener(null);
            mask = null;
        }
    }
}
