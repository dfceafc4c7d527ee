/*
 * Payment-time prompt whose confirm and cancel buttons only record click events and leave the
 * callback untouched. The extra button records AUTH_CLICK or MODIFY_CLICK depending on needAuth,
 * then opens the real-name dialog with the stored authType, payType and callback.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.ui.ResultCallback;
import com.lanvelor.common.realname.dialog.MessageDialog;
import com.lanvelor.common.realname.ui.event.EventTracker;

class  PayAuthDialog extends MessageDialog {
    final RealNameManager manager;
    final int authType;
    final int payType;
    final ResultCallback callback;

    PayAuthDialog(RealNameManager manager, Context context, int authType, int payType, ResultCallback callback) {
        super(context);
        this.manager = manager;
        this.authType = authType;
        this.payType = payType;
        this.callback = callback;
    }

    @Override
    public void onConfirm(){
        super.onConfirm();

        // LATER_CLICK is tracked when the close button is pressed.
        EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.LATER_CLICK, "");
    }

    @Override
    public void onCancel() {
        super.onCancel();

        EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.CANCEL_CLICK, "");
    }

    @Override
    public void onExtra() {
        super.onExtra();

        // needAuth is checked against manager.context, not this dialog's context, and its result
        // only picks the recorded event; the real-name dialog opens either way.
        if (RealNameManager.needAuth(manager.context)) {
            EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.AUTH_CLICK, "");
        } else {
            EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.MODIFY_CLICK, "");
        }

        manager.showRealNameDialog(context, authType, "pay", payType, callback);
    }
}
