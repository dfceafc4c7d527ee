/*
 * Handles the result of the login started by QuickLoginSecondary.prepareLogin. A success with a
 * user becomes a token login on the secondary instance. The multi-account code is only logged, and
 * every other outcome becomes an error on the caller's LoginListener.
 */
package com.welvaren.sdk.base.login.third.quicklogin2;

import android.content.Context;

import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.api.User;

import com.welvaren.sdk.base.login.third.LoginListener;
import com.welvaren.sdk.base.util.Logger;

class SecondaryLoginFinishedListener implements OnLoginFinishedListener {
    final QuickLoginSecondary secondary;
    final Context context;
    final LoginListener callback;

    SecondaryLoginFinishedListener(QuickLoginSecondary secondary, Context context,
        LoginListener callback) {
        this.secondary = secondary;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onLoginFinished(long code, String msg, User user) {
        // When code is 0 and a user is present, the uid and both tokens go to
        // secondary.loginWithToken, which then decides what callback hears. When code is 0 but the
        // user is null, error -2 is reported.
        if (code == 0) {
            if (user != null) {
                String uid = user.uid();
                String accessToken = user.accessToken();
                String refreshToken = user.refreshToken();
                Logger.debug("SsjjQuickLogin",
                    "一键登录成功:uid:" + uid);
                secondary.loginWithToken(context, uid, accessToken, refreshToken, callback);
            } else if (callback != null) {
                callback.onError(-2, "回调对象为空");
            }
        } else if (code == 100001) {
            Logger.debug("当前手机下已经绑定多个账号，显示账号选择列表");
        } else {
            Logger.error(" 一键登录失败... code:" + code + "msg:" + msg);
            if (callback != null) {
                // The long code is narrowed to int, so a value outside the int range wraps.
                callback.onError((int) code, msg);
            }
        }
    }
}
