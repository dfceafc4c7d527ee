/*
 * The rounded white panel inside the payment dialog that hosts the web view; touches get the
 * default RelativeLayout handling.
 */
package com.lanvelor.common.fromfn.web.qrcode.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

class DialogBodyLayout extends RelativeLayout {

    final QrCodePayDialog owner;

    DialogBodyLayout(QrCodePayDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
