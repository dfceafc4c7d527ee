/*
 * Handles the result of the login library's init call and records it in the shared static
 * QuickLogin.initialized flag.
 */
package com.welvaren.sdk.base.login.third.quicklogin2;

import cn.m4399.login.ct.api.OnResultListener;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.Logger;

class InitResultListener implements OnResultListener {
   final QuickLogin owner;

   InitResultListener(QuickLogin owner) {
      this.owner = owner;
   }

   public void onResult(long code, String msg) {
      if(code == 0L) {
         QuickLogin.initialized = true;
         Logger.debug("SsjjQuickLogin", "\u521d\u59cb\u5316\u6210\u529fcode:" + code + ",msg:" + msg);
         // The support check runs only from here, after a successful init.
         this.owner.checkCardSupport();
      } else {
         Logger.error("SsjjQuickLogin", "\u521d\u59cb\u5316\u5931\u8d25\uff0ccode:" + code + ",msg:" + msg);
         QuickLogin.initialized = false;
         // On failure the login manager is also notified.
         LoginManager.getInstance().onQuickLoginInitFailed();
      }

   }
}
