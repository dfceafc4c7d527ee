/*
 * Receives the result of a login started by QuickLoginPrimaryAccountPicker. It turns a successful
 * result into a token login on the picker and any other result into an error on the caller's
 * LoginListener.
 */
package com.welvaren.sdk.base.login.third.quicklogin2;

import android.content.Context;

import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.api.User;

import com.welvaren.sdk.base.login.third.LoginListener;
import com.welvaren.sdk.base.util.Logger;

class AccountPickerLoginFinishedListener implements OnLoginFinishedListener {
    final QuickLoginPrimaryAccountPicker picker;
    final Context context;
    final LoginListener callback;

    AccountPickerLoginFinishedListener(QuickLoginPrimaryAccountPicker picker, Context context,
        LoginListener callback) {
        this.picker = picker;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onLoginFinished(long code, String msg, User user) {
        // When code is 0 and a user is present, the uid and both tokens go to
        // picker.loginWithToken, which then decides what callback hears. When code is 0 but the
        // user is null, the result is reported as error -2.
        if (code == 0) {
            if (user != null) {
                String uid = user.uid();
                String accessToken = user.accessToken();
                String refreshToken = user.refreshToken();
                Logger.debug("SsjjQuickLogin",
                    "一键登录成功:uid:" + uid);
                picker.loginWithToken(context, uid, accessToken, refreshToken, callback);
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
