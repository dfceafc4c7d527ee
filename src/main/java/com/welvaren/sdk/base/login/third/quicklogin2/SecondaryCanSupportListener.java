/*
 * Does the same relay for the union API's support check, owned by a QuickLoginSecondary: code 0
 * reaches onSuccess, other codes reach onFailure, and nothing happens when the callback is null.
 */
package com.welvaren.sdk.base.login.third.quicklogin2;

import cn.m4399.login.union.api.OnResultListener;

import com.welvaren.sdk.base.login.third.onekey.QuickLoginBase;

class SecondaryCanSupportListener implements OnResultListener {
   final QuickLoginSecondary owner;
   final QuickLoginBase.QuickLoginListener callback;

   SecondaryCanSupportListener(QuickLoginSecondary owner, QuickLoginBase.QuickLoginListener callback) {
      this.owner = owner;
      this.callback = callback;
   }

   public void onResult(long code, String msg) {
      if(this.callback != null) {
         if(code == 0L) {
            this.callback.onSuccess(code, msg);
         } else {
            this.callback.onFailure(code, msg);
         }
      }

   }
}
