/*
 * Reports a successful permission check. It logs a SUCC event with the current login type and
 * account id, then invokes onSuccess on the delegate's grant callback once, clearing it so later
 * runs only log.
 */
package com.welvaren.sdk.base.grant;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ydlog.YDEventLog;

class GrantSuccessTask implements Runnable {

    final GrantDelegate delegate;

    GrantSuccessTask(GrantDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        YDEventLog.getInstance().logLoginSubNoApi(LoginManager.getInstance().getLoginType(), LoginManager.getInstance().getAccountId(), YDEventLog.EventSub.CHENCKPERMISSION,
                YDEventLog.EventStat.SUCC, "");
        if (delegate.grantCallback != null) {
            delegate.grantCallback.onSuccess();
            delegate.grantCallback = null;
        }
    }
}
