/*
 * Receives the outcome of LoginNonPassword.init started by QuickLoginPrimary.initialize. It
 * records that outcome in the static QuickLoginBase.initialized flag, which every quick-login
 * class shares. On success it starts the card support check; on failure it tells LoginManager.
 * Both paths log an INIT event that carries the code and message.
 */
package com.welvaren.sdk.base.login.third.quicklogin2;

import cn.m4399.login.union.api.OnResultListener;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.third.onekey.QuickLoginBase;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.ydlog.YDEventLog;

class PrimaryInitListener implements OnResultListener {
    final QuickLoginPrimary primary;

    PrimaryInitListener(QuickLoginPrimary primary) {
        this.primary = primary;
    }

    @Override
    public void onResult(long code, String msg) {
        if (code == 0) {
            // The flag is set before checkCardSupport is called, so it is already true during that
            // call.
            QuickLoginBase.initialized = true;
            Logger.debug("SsjjQuickLogin", "初始化成功code:" + code + ",msg:" + msg);
            primary.checkCardSupport();
            YDEventLog.getInstance()
                      .logLoginSubNoApi(1, 13, YDEventLog.EventSub.INIT, YDEventLog.EventStat.SUCC, YDEventLog.joinParams(
                          new String[]{YDEventLog.formatParam("code", "" + code),
                          YDEventLog.formatParam("msg", msg)}));
        } else {
            Logger.error("SsjjQuickLogin", "初始化失败，code:" + code + ",msg:" + msg);
            // The flag is cleared explicitly because it is static and may have been set to true
            // through another instance.
            QuickLoginBase.initialized = false;
            LoginManager.getInstance().onQuickLoginInitFailed();
            YDEventLog.getInstance()
                      .logLoginSubNoApi(1, 13, YDEventLog.EventSub.INIT, YDEventLog.EventStat.FAIL, YDEventLog.joinParams(
                          new String[]{YDEventLog.formatParam("code", "" + code),
                          YDEventLog.formatParam("msg", msg)}));
        }
    }
}
