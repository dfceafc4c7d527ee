/*
 * Receives an Integer login state after the real-name dialog closes. A cancel restarts the auth
 * flow with the wrapped callback. Any other state answers that callback with an allow or
 * age-not-allowed login state, based on checkCanPlay over the config's current AuthResult.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.ResultCallback;

class LoginCancelCallback implements ResultCallback {
    final RealNameManager manager;
    final ResultCallback callback;

    LoginCancelCallback(RealNameManager realNameManager, ResultCallback callb) {
        manager = realNameManager;
        callback = callb;
    }

    public void onLoginStateResult(Integer state) {
        if (state == RealNameManager.LOGIN_REAL_NAME_CACEL) {
            manager.startAuthFlow(callback);
        } else {
            // A null callback is skipped here, but on cancel startAuthFlow still receives it.
            if (callback != null) {
                callback.onSuccess(manager.checkCanPlay(RealNameConfig.getInstance().getAuthResult()) ? RealNameManager.STATE_ALLOW_LOGIN : RealNameManager.STATE_AGE_NOT_ALLOW_LOGIN);
            }
        }
    }

    @Override
    public void onSuccess(Object o) {
        onLoginStateResult((Integer) o);
    }

    @Override
    public void onFail(String errMsg) {
        callback.onFail(errMsg);
    }

    @Override
    public void onStart() {

    }
}
