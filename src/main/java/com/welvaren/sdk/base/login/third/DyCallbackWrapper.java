package com.welvaren.sdk.base.login.third;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.net.AccountExtInfo;
import com.welvaren.sdk.base.util.Logger;

import org.json.JSONObject;

/**
 * Passes each Douyin result to the given callback unchanged; a null callback drops it. A success
 * (code 300) first makes the account the current user and caches its nickname and login time.
 */
class DyCallbackWrapper implements ThirdLoginCallback {

    final ThirdLoginManager manager;
    final ThirdLoginCallback delegate;

    DyCallbackWrapper(ThirdLoginManager manager, ThirdLoginCallback callback) {
        this.manager = manager;
        this.delegate = callback;
    }

    @Override
    public void onCancel() {
        if (this.delegate != null) {
            this.delegate.onCancel();
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // 300 carries the server's account: it becomes the current user before the caller hears it
        if (errorCode == 300) {
            try {
                AccountExtInfo account = LoginManager.getInstance().onLoginResult(manager.context, new JSONObject(errorMsg));
                if (account != null) {
                    manager.cacheDyNick(account);
                    ThirdLoginManager.saveDyLastLoginTime(manager.context, account.suid);
                }
            } catch (Exception e) {
                Logger.error("Douyin login result: " + e);
            }
        }
        if (this.delegate != null) {
            this.delegate.onError(errorCode, errorMsg);
        }
    }

    @Override
    public void onResult(boolean isSuccess, String username) {
        if (this.delegate != null) {
            this.delegate.onResult(isSuccess, username);
        }
    }
}
