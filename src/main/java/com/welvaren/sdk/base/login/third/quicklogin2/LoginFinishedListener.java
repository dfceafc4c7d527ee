/*
 * Receives the outcome of the one-tap login screen. On code 0 with a user, it hands the uid and
 * both tokens to QuickLogin.loginWithToken for the server login, and every other outcome ends in
 * the caller's onError.
 */
package com.welvaren.sdk.base.login.third.quicklogin2;

import android.content.Context;

import cn.m4399.login.ct.api.OnLoginFinishedListener;
import cn.m4399.login.ct.api.User;

import com.welvaren.sdk.base.login.third.LoginListener;
import com.welvaren.sdk.base.util.Logger;

class LoginFinishedListener implements OnLoginFinishedListener {
   final QuickLogin owner;
   final Context context;
   final LoginListener callback;

   LoginFinishedListener(QuickLogin owner, Context context, LoginListener callback) {
      this.owner = owner;
      this.context = context;
      this.callback = callback;
   }

   public void onLoginFinished(long code, String msg, User user) {
      if(code == 0L) {
         if(user != null) {
            String uid = user.uid();
            String accessToken = user.accessToken();
            String refreshToken = user.refreshToken();
            Logger.debug("SsjjQuickLogin", "一键登录成功:uid:" + uid);
            this.owner.loginWithToken(this.context, uid, accessToken, refreshToken, this.callback);
         } else if(this.callback != null) {
            // A success code that arrives without a user object is reported as error -2.
            this.callback.onError(-2, "回调对象为空");
         }
      } else {
         Logger.error(" 一键登录失败... code:" + code + "msg:" + msg);
         if(this.callback != null) {
            // The long code is narrowed to int, so a value outside int range wraps; for example
            // 4294967297 becomes 1.
            this.callback.onError((int)code, msg);
         }
      }

   }
}
