/*
 * Receives the game config from the bridge and, on code 0, passes its cfgJson string to initWxApi;
 * any other code leaves the WeChat api unset.
 */
package com.welvaren.sdk.base.login.third.wechat;

import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.fn.FnListenerProxy;
import com.welvaren.sdk.fn.FnParams;

class WxConfigCallback implements FnListenerProxy.Callback {
   final WeChatLogin owner;

   WxConfigCallback(WeChatLogin owner) {
      this.owner = owner;
   }

   @Override
   public void onCallback(int code, String msg, FnParams params) {
      Logger.debug("==fncallback==" + code);
      if(code == 0) {
         String cfgJson = params.get("cfgJson");
         Logger.debug("==cfgJson==" + cfgJson);
         this.owner.initWxApi(cfgJson);
      }

   }
}
