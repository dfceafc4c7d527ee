/*
 * Relays the login library's support-check result to a QuickLoginListener: code 0 goes to
 * onSuccess, any other code goes to onFailure, and both pass the original code and message.
 */
package com.welvaren.sdk.base.login.third.quicklogin2;

import cn.m4399.login.ct.api.OnResultListener;

import com.welvaren.sdk.base.login.third.onekey.QuickLoginBase;

class CanSupportListener implements OnResultListener {
   final QuickLogin owner;
   final QuickLoginBase.QuickLoginListener callback;

   CanSupportListener(QuickLogin owner, QuickLoginBase.QuickLoginListener callback) {
      this.owner = owner;
      this.callback = callback;
   }

   public void onResult(long code, String msg) {
      // A null callback drops the result without any log.
      if(this.callback != null) {
         if(code == 0L) {
            this.callback.onSuccess(code, msg);
         } else {
            this.callback.onFailure(code, msg);
         }
      }

   }
}
