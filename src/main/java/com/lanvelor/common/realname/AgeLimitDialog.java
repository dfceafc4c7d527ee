/*
 * Dialog shown on the payment path when an age limit applies, and every button records a click
 * event before it acts. Confirm and cancel answer the caller's callback at once with a pay state.
 * The extra button does not answer the callback; it passes the callback, with ageType and code, to
 * the manager's real-name dialog, so the answer comes from that flow instead.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.ResultCallback;
import com.lanvelor.common.realname.dialog.MessageDialog;
import com.lanvelor.common.realname.ui.event.EventTracker;

class AgeLimitDialog extends MessageDialog{
    final RealNameManager manager;
    final int ageType;
    final ResultCallback callback;
    final int code;

    /**
     * ageType decides which pay state confirm and cancel give, while code is only carried forward
     * to showRealNameDialog.
     */
    AgeLimitDialog(RealNameManager manager, Context context, int ageType, ResultCallback callback, int code) {
        super(context);
        this.manager = manager;
        this.ageType = ageType;
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();

        EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.LATER_CLICK, "");

        // "Later" (the close button) resolves the callback.
        // Payment is refused when ageType is 2 or the configured ageLimit is 1.
        if (ageType == 2 || RealNameConfig.getInstance().getConfig().ageLimit == 1) {
            callback.onSuccess(Integer.valueOf(RealNameManager.STATE_AGE_NOT_ALLOW_PAY));
        } else {
            callback.onSuccess(Integer.valueOf(RealNameManager.STATE_ALLOW_PAY));
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();

        EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.CANCEL_CLICK, "");

        // Cancel resolves the callback with the same rule as "later".
        if (ageType == 2 || RealNameConfig.getInstance().getConfig().ageLimit == 1) {
            callback.onSuccess(Integer.valueOf(RealNameManager.STATE_AGE_NOT_ALLOW_PAY));
        } else {
            callback.onSuccess(Integer.valueOf(RealNameManager.STATE_ALLOW_PAY));
        }
    }

    @Override
    public void onExtra() {
        super.onExtra();

        EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.AUTH_CLICK, "");

        // ageType goes in before code, and the same callback object is passed on without being
        // wrapped.
        manager.showRealNameDialog(context, ageType, "pay", code, callback);
    }
}
