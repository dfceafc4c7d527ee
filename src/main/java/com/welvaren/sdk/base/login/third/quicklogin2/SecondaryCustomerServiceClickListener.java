/*
 * Opens customer service when the customer-service view on the quick login screen is clicked,
 * after logging a click event. Repeat clicks are dropped based on a timestamp kept on the
 * QuickLoginSecondary instance.
 */
package com.welvaren.sdk.base.login.third.quicklogin2;

import android.view.View;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.ydlog.YDEventLog;

class SecondaryCustomerServiceClickListener implements View.OnClickListener {
    final QuickLoginSecondary secondary;

    SecondaryCustomerServiceClickListener(QuickLoginSecondary secondary) {
        this.secondary = secondary;
    }

    @Override
    public void onClick(View v) {
        // Any Throwable is swallowed so the click handler never throws.
        try {
            // Ignore clicks within one second of the previous one
            if ((secondary.lastKefuClickTime > 0) && (System.currentTimeMillis() - secondary.lastKefuClickTime < 1000)) {
                Logger.debug("kefu 频繁点击");
            } else {
                // The time is stored only for accepted clicks. Example: after a click accepted at
                // 10000 ms, a click at 10800 is dropped and one at 11000 is accepted, because
                // 11000 - 10000 is not below 1000.
                secondary.lastKefuClickTime = System.currentTimeMillis();
                YDEventLog.getInstance()
                        .logLoginSubNoApi(LoginManager.getInstance().getLoginEventType(),
                                LoginManager.getInstance().getLoginEventScene(), YDEventLog.EventSub.OCSBTN,
                                YDEventLog.EventStat.CLICK, "");
                LoginManager.getInstance().openCustomerService(v.getContext());
            }
        } catch (Throwable ignored) {
        }
    }
}
