/*
 * Runs when the login request returns RealNameData, and sends the login-finish event first. If
 * real-name, anti-addiction or forced auth is switched on in RealNameConfig, it mostly fetches
 * real-name info with the returned authStatus and passes the caller's callback on. If all three
 * are off, it allows login at once and sends age -2.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.RealNameData;
import com.lanvelor.common.realname.ui.ResultCallback;
import com.lanvelor.common.realname.util.LogUtil2;

class LoginFinishCallback implements ResultCallback {
    final RealNameManager manager;
    final ResultCallback callback;

    LoginFinishCallback(RealNameManager realNameManager, ResultCallback callb) {
        manager = realNameManager;
        callback = callb;
    }

    public void onLoginResult(RealNameData data) {
        manager.sendLoginFinishEvent();

        if (RealNameConfig.getInstance().isRealNameOpen() || RealNameConfig.getInstance().isAddictionOpen() || RealNameConfig.getInstance().isForceAuth()) {
            int status = data.authStatus;

            // Type 0 always fetches info; type 1 reports external addiction when only addiction is on,
            // otherwise fetches info. Any other type fetches info as type 0 does.
            if (manager.type == 0) {
                manager.fetchRealNameInfo(manager.context, status, callback);
            } else if (manager.type == 1) {
                if (RealNameConfig.getInstance().isRealNameOpen()) {
                    LogUtil2.log("============开启了实名制走内部实名制防沉迷逻辑=============");
                    manager.fetchRealNameInfo(manager.context, status, callback);
                } else if (RealNameConfig.getInstance().isAddictionOpen()) {
                    LogUtil2.log("============未实名制，开启了防沉迷，实名制外部开启=============");
                    manager.sendSmztInfo(-2);
                    callback.onSuccess(RealNameManager.STATE_OPEN_ADTI_ADDICTION);
                } else {
                    manager.fetchRealNameInfo(manager.context, status, callback);
                }
            } else {
                manager.fetchRealNameInfo(manager.context, status, callback);
            }
        } else {
            // The callback is answered before -2 is sent, the same value the type 1 addiction-only
            // branch sends.
            callback.onSuccess(RealNameManager.STATE_ALLOW_LOGIN);
            manager.sendSmztInfo(-2);
        }
    }

    @Override
    public void onSuccess(Object o) {
        // A null data object throws NullPointerException only when one of the switches is on,
        // because authStatus is read only inside that branch.
        onLoginResult((RealNameData) o);
    }

    @Override
    public void onFail(String errMsg) {
        callback.onFail(errMsg);
    }

    @Override
    public void onStart() {

    }
}
