package com.welvaren.sdk.douyin;

import android.view.MotionEvent;
import android.view.View;

/**
 * 透明view，捕捉事件自动finish防止阻挡游戏
 */
class TouchFinishListener implements View.OnTouchListener {
    /**
     * Held so any touch can close the transparent activity.
     */
    final DYEventHandlerActivity activity;

    TouchFinishListener(DYEventHandlerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.finish();
        v.setOnTouchListener(null);
        // Returning false leaves the event unconsumed; the listener is dropped so a second touch
        // does not call finish again.
        return false;
    }
}
