/*
 * Reports a failed permission check. It logs a FAIL event for the permission-check step with the
 * current login type and account id, then calls the delegate's grant callback and clears it, so a
 * second run only logs.
 */
package com.welvaren.sdk.base.grant;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ydlog.YDEventLog;

class GrantFailTask implements Runnable {

    final GrantDelegate delegate;

    GrantFailTask(GrantDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        YDEventLog.getInstance().logLoginSubNoApi(LoginManager.getInstance().getLoginType(), LoginManager.getInstance().getAccountId(), YDEventLog.EventSub.CHENCKPERMISSION,
                YDEventLog.EventStat.FAIL, "");

        if (delegate.grantCallback != null) {
            delegate.grantCallback.onFail();
            delegate.grantCallback = null;
        }
    }
}
