/*
 * Receives the Integer state from the real-name dialog opened by a LoginDialog's extra button and
 * answers that dialog's callback. On cancel it restarts the auth flow; otherwise it reports
 * whether login is allowed, based on the config's current AuthResult.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.ResultCallback;

class LoginResultCallback implements ResultCallback {
    final LoginDialog parent;

    LoginResultCallback(LoginDialog loginDialog) {
        parent = loginDialog;
    }

    public void onLoginStateResult(Integer state) {
        if (state == RealNameManager.LOGIN_REAL_NAME_CACEL) {
            parent.manager.startAuthFlow(parent.callback);
        } else {
            if (parent.callback != null) {
                parent.callback.onSuccess(parent.manager.checkCanPlay(RealNameConfig.getInstance().getAuthResult()) ? RealNameManager.STATE_ALLOW_LOGIN : RealNameManager.STATE_AGE_NOT_ALLOW_LOGIN);
            }
        }
    }

    @Override
    public void onSuccess(Object o) {
        onLoginStateResult((Integer) o);
    }

    @Override
    public void onFail(String errMsg) {
        parent.callback.onFail(errMsg);
    }

    @Override
    public void onStart() {
        // onStart is forwarded so the outer caller sees the submission begin, which
        // LoginCancelCallback does not do.
        parent.callback.onStart();
    }
}
