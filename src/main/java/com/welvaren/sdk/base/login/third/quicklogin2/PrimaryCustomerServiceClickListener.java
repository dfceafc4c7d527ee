/*
 * Handles a click on the customer-service view in the quick login layout. It logs a click event
 * for the current login type and scene from LoginManager, then opens customer service from the
 * view's context.
 */
package com.welvaren.sdk.base.login.third.quicklogin2;

import android.view.View;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ydlog.YDEventLog;

class PrimaryCustomerServiceClickListener implements View.OnClickListener {
    final QuickLoginPrimary primary;

    PrimaryCustomerServiceClickListener(QuickLoginPrimary primary) {
        this.primary = primary;
    }

    @Override
    public void onClick(View v) {
        // Any Throwable from the event log or from opening customer service is swallowed, so this
        // click handler never throws.
        try {
            YDEventLog.getInstance()
                      .logLoginSubNoApi(LoginManager.getInstance().getLoginEventType(),
                          LoginManager.getInstance().getLoginEventScene(), YDEventLog.EventSub.OCSBTN,
                          YDEventLog.EventStat.CLICK, "");
            LoginManager.getInstance().openCustomerService(v.getContext());
        } catch (Throwable ignored) {
        }
    }
}
