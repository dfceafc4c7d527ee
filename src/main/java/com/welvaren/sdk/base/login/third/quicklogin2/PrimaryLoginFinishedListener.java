/*
 * Handles the result of the login started by QuickLoginPrimary.prepareLogin. A successful result
 * with a user passes the uid and both tokens to primary.loginWithToken. Every other outcome is
 * reported as an error on the caller's LoginListener.
 */
package com.welvaren.sdk.base.login.third.quicklogin2;

import android.content.Context;

import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.api.User;

import com.welvaren.sdk.base.login.third.LoginListener;
import com.welvaren.sdk.base.util.Logger;

class PrimaryLoginFinishedListener implements OnLoginFinishedListener {
    final QuickLoginPrimary primary;
    final Context context;
    final LoginListener callback;

    PrimaryLoginFinishedListener(QuickLoginPrimary primary, Context context,
        LoginListener callback) {
        this.primary = primary;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onLoginFinished(long code, String msg, User user) {
        if (code == 0) {
            if (user != null) {
                String uid = user.uid();
                String accessToken = user.accessToken();
                String refreshToken = user.refreshToken();
                Logger.debug("SsjjQuickLogin",
                    "一键登录成功:uid:" + uid);
                primary.loginWithToken(context, uid, accessToken, refreshToken, callback);
            } else if (callback != null) {
                // A success code with no user object cannot continue to the token login, so it is
                // reported as error -2.
                callback.onError(-2, "回调对象为空");
            }
        } else {
            Logger.error(" 一键登录失败... code:" + code + "msg:" + msg);
            if (callback != null) {
                // Every nonzero code, 100001 included, is passed on as an error, with the code
                // narrowed from long to int.
                callback.onError((int) code, msg);
            }
        }
    }
}
