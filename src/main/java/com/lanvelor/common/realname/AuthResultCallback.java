/*
 * Turns an auth-status result into a pay decision for the wrapped callback. An addictionCode of 1
 * keeps the flow going, either by reopening the real-name dialog or through handlePayAuth, and the
 * wrapped callback is passed along so the answer comes from there. Any other code answers with
 * STATE_ALLOW_PAY at once.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.ui.RealNameData;
import com.lanvelor.common.realname.ui.ResultCallback;

/**
 * 实名认证结果回调
 */

class AuthResultCallback implements ResultCallback {
    final RealNameManager manager;
    final ResultCallback callback;
    final Context context;
    final Integer code;
    final int type;

    AuthResultCallback(RealNameManager manager, ResultCallback callback, Context context, Integer code, int type) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
        this.code = code;
        this.type = type;
    }

    public void onAuthResult(RealNameData.AuthResult authResult) {
        if (authResult.addictionCode == 0) {
            callback.onSuccess(Integer.valueOf(RealNameManager.STATE_ALLOW_PAY));
        } else if (authResult.addictionCode == 1) {
            if (authResult.authCode == 4) {
                manager.showRealNameDialog(context, code, "pay", type, callback);
            } else {
                manager.handlePayAuth(context, code, type, callback);
            }
        } else {
            callback.onSuccess(Integer.valueOf(RealNameManager.STATE_ALLOW_PAY));
        }

    }

    @Override
    public void onSuccess(Object t) {
        // The cast expects a RealNameData.AuthResult, and any other type throws ClassCastException
        // here.
        onAuthResult((RealNameData.AuthResult) t);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFail(String errMsg) {
        callback.onFail(errMsg);
    }
}
