/*
 * Touch listener that consumes every touch event it gets, so views beneath the view it is set on
 * never receive those touches.
 */
package com.lanvelor.common.realname.dialog;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {

    final LoadingView owner;

    TouchBlocker(LoadingView view){
        owner = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //拦截函数,不再继续传递，防止下层View有反应。
        return true;
    }
}
