/*
 * Handles the server's answer to the WeChat code login. It parses the JSON body's code, data and
 * msg, logs the submit step, and reports to the WeChatLogin's loginListener. Code 200 passes on
 * the data string, 110 shows the account dialog with the returned username, and other codes show
 * the dialog without one. Transport failures and unparseable bodies end in a fixed failure result.
 */
package com.welvaren.sdk.base.login.third.wechat;

import android.text.TextUtils;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.ydlog.YDEventLog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONObject;

class WxLoginResponseHandler extends RequestCallback {
   final WeChatLogin owner;

   WxLoginResponseHandler(WeChatLogin owner) {
      this.owner = owner;
   }

   @Override
   public void onFailure(HttpException error, String msg) {
      // The base class handling runs first, before the event log and the callback.
      super.onFailure(error, msg);
      // The failure event records the HTTP exception code and the message.
      YDEventLog.getInstance().logLoginSub(LoginManager.getInstance().getLoginMode(), 18, YDEventLog.EventSub.WXLOGINSUBMIT, YDEventLog.EventStat.FAIL, YDEventLog.joinParams(new String[]{YDEventLog.formatParam("code", "" + error.getExceptionCode()), YDEventLog.formatParam("msg", msg)}));
      if(this.owner.loginListener != null) {
         this.owner.loginListener.onResult(true, "微信登录失败,参数解析失败");
      }

   }

   @Override
   public void onSuccess(ResponseInfo response) {
      super.onSuccess(response);
      // A null response or an empty body ends with no callback at all.
      if(response != null) {
         String body = (String)response.result;
         Logger.debug("doWXLogin: response received");
         if(!StringUtils.isEmpty(body)) {
            try {
               JSONObject json = new JSONObject(body);
               // optInt gives 0 when code is missing or not a number, and 0 falls into the generic
               // failure branch.
               int code = json.optInt("code");
               String data = json.optString("data");
               String message;
               // The server's msg is used when present, otherwise a fixed message.
               if(json.has("msg") && !TextUtils.isEmpty("微信登陆失败，请使用账密或手机号方式重新登录")) {
                  message = json.optString("msg");
               } else {
                  message = "微信登陆失败，请使用账密或手机号方式重新登录";
               }

               if(code == 200) {
                  YDEventLog.getInstance().logLoginSub(LoginManager.getInstance().getLoginMode(), 18, YDEventLog.EventSub.WXLOGINSUBMIT, YDEventLog.EventStat.SUCC, "");
                  if(this.owner.loginListener != null) {
                     // Success is reported through onError with code 200, carrying the raw data
                     // string for the caller to parse.
                     this.owner.loginListener.onError(200, data);
                  }
               } else if(code == 110) {
                  // For 110, data is read again as an object; if it is not one, the username stays
                  // empty and the dialog offers no copy.
                  JSONObject dataJson = json.optJSONObject("data");
                  String userName = "";
                  if(dataJson != null) {
                     userName = dataJson.optString("username");
                  }

                  this.owner.showAccountDialog(message, userName);
                  if(this.owner.loginListener != null) {
                     // onResult gets false here, while transport and parse failures pass true.
                     this.owner.loginListener.onResult(false, message);
                  }
               } else {
                  YDEventLog.getInstance().logLoginSub(LoginManager.getInstance().getLoginMode(), 18, YDEventLog.EventSub.WXLOGINSUBMIT, YDEventLog.EventStat.FAIL, YDEventLog.joinParams(new String[]{YDEventLog.formatParam("code", "" + code), YDEventLog.formatParam("msg", message)}));
                  this.owner.showAccountDialog(message, "");
                  if(this.owner.loginListener != null) {
                     this.owner.loginListener.onResult(false, message);
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
               // Any JSON error is logged as code -3 and reported with the same message as a
               // transport failure.
               YDEventLog.getInstance().logLoginSub(LoginManager.getInstance().getLoginMode(), 18, YDEventLog.EventSub.WXLOGINSUBMIT, YDEventLog.EventStat.FAIL, YDEventLog.joinParams(new String[]{YDEventLog.formatParam("code", "-3"), YDEventLog.formatParam("msg", "参数解析失败")}));
               if(this.owner.loginListener != null) {
                  this.owner.loginListener.onResult(true, "微信登录失败,参数解析失败");
               }
            }
         }
      }

   }
}
