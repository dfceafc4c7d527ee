package com.welvaren.sdk.base.login.realname;

import android.content.Context;

import com.lanvelor.common.realname.ui.ResultCallback;
import com.welvaren.sdk.base.util.Logger;

/**
 * The real-name module's answer to the login check, handed to the login flow's callback.
 */
class LoginCheckCallback implements ResultCallback {

    final Context context;
    final ResultCallback callback;

    LoginCheckCallback(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onResult(Object result) {
        Logger.log("RealNameHelper", "login check: " + result);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void onError(String msg) {
        Logger.log("RealNameHelper", "login check failed: " + msg);
        if (callback != null) {
            callback.onError(msg);
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
