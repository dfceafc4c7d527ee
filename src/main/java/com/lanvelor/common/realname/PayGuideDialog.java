/*
 * Guide dialog shown before payment that holds the auth type, source and request code for a later
 * real-name dialog. Confirm and cancel both answer the callback with a pay state and differ only
 * in the click they track. The extra button opens the real-name dialog with the same type, source,
 * code and callback.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.ResultCallback;
import com.lanvelor.common.realname.dialog.MessageDialog;
import com.lanvelor.common.realname.ui.event.EventTracker;

class PayGuideDialog extends MessageDialog {
    final RealNameManager manager;
    final int authType;
    final ResultCallback callback;
    final String source;
    final int code;

    PayGuideDialog(RealNameManager realNameManager, Context context, int type, ResultCallback callb, String eventKey, int requestCode) {
        super(context);
        manager = realNameManager;
        authType = type;
        callback = callb;
        source = eventKey;
        code = requestCode;
    }

    @Override
    public void onConfirm() {
        // "Later" (the close button) answers the callback the same way as cancel.
        super.onConfirm();

        // Payment is allowed only when authType is not 2 and payLimit is not 1. For example, type
        // 1 with payLimit 0 gives STATE_ALLOW_PAY, while type 2 or payLimit 1 gives
        // STATE_AGE_NOT_ALLOW_PAY.
        if (authType != 2 && RealNameConfig.getInstance().getData().payLimit != 1) {
            callback.onSuccess(RealNameManager.STATE_ALLOW_PAY);
        } else {
            callback.onSuccess(RealNameManager.STATE_AGE_NOT_ALLOW_PAY);
        }
        EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.LATER_CLICK, "");
    }

    @Override
    public void onCancel() {
        super.onCancel();
        if (authType != 2 && RealNameConfig.getInstance().getData().payLimit != 1) {
            callback.onSuccess(RealNameManager.STATE_ALLOW_PAY);
        } else {
            callback.onSuccess(RealNameManager.STATE_AGE_NOT_ALLOW_PAY);
        }
        EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.CANCEL_CLICK, "");
    }

    @Override
    public void onExtra() {
        super.onExtra();

        EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.AUTH_CLICK, "");

        // Uses the inherited context field, not manager.context as the login dialogs do.
        manager.showRealNameDialog(context, authType, source, code, callback);
    }
}
