/*
 * Runs WeChat login and mini-program launches. init asks the bridge for the game config, and
 * WxConfigCallback then calls initWxApi, which creates and registers the api when the config holds
 * an app id. login sends an auth request tagged with a fresh random state. WeChat's reply comes
 * back through doOnCreate or doOnNewIntent into onResp, which checks the state and passes the auth
 * code to loginWithCode; WxLoginResponseHandler then reports the server's answer to the stored
 * loginListener. Mini-program replies go to eventCallback instead.
 */
package com.welvaren.sdk.base.login.third.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvaren.common.utils.Ut;
import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.QueryBuilder;
import com.welvaren.sdk.base.handler.ThirdLoginHandler;
import com.welvaren.sdk.base.login.AlertDialogBuilder;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.third.ThirdLoginCallback;
import com.welvaren.sdk.base.net.RequestManager;
import com.welvaren.sdk.base.util.ApiRequester;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.ydlog.YDEventLog;
import com.welvaren.sdk.fn.FnListenerProxy;
import com.welvaren.sdk.fn.FnParams;
import com.welvaren.sdk.fn.FnSdkBridge;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;

public class WeChatLogin implements ThirdLoginHandler, IWXAPIEventHandler {
   /**
    * Set by init and used by the dialog, the api factory and the request helpers, so init must run
    * before any of them.
    */
   Context context;
   /**
    * Receives mini-program results from onResp and is set through setCallback.
    */
   private FnListenerProxy eventCallback;
   private IWXAPI api;
   /**
    * Holds the random state of the pending auth request. It is cleared once a matching reply is
    * accepted, so a second reply with the same state is rejected.
    */
   private String state;
   /**
    * Holds the callback from the latest login call. WxLoginResponseHandler also reads it, and it
    * is reused for every later reply.
    */
   ThirdLoginCallback loginListener;

   /**
    * The button reads as confirm-and-copy only when an account is given, which matches
    * CopyAccountCallback copying only a non-empty account.
    */
   final void showAccountDialog(String message, String account) {
      (new AlertDialogBuilder(this.context)).setTitle("温馨提示").setMessage(message).setPositiveText(TextUtils.isEmpty(account)?"确认":"确认并复制账号").setCancelable(true).setListener(new CopyAccountCallback(this, account)).show();
   }

   /**
    * Produces 128 random bits written in base 32 at five bits per digit, so the result is at most
    * 26 characters, and shorter when the leading bits are zero.
    */
   private static String newState() {
      return new BigInteger(128, new SecureRandom()).toString(32);
   }

   /**
    * An intent with an empty source extra counts as coming from WeChat, as does one marked wx;
    * only a different non-empty value is refused.
    */
   private boolean isFromWeChat(Intent intent) {
      if (intent == null) return false;
      String from = intent.getStringExtra("welvaren_login_from");
      return Ut.isStringEmpty(from) || from.equals("wx");
   }

   /**
    * Parse and SDK errors are only printed, which leaves api null, so hasApi reports false and
    * login fails at once.
    */
   final void initWxApi(String cfgJson) {
      try {
         if(!TextUtils.isEmpty(cfgJson)) {
            JSONObject json = new JSONObject(cfgJson);
            if(json.has("weixin_appId")) {
               String appId = json.getString("weixin_appId");
               // The third argument asks the SDK to check the app signature.
               this.api = WXAPIFactory.createWXAPI(this.context.getApplicationContext(), appId, true);
               this.api.registerApp(appId);
            }
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   public void init(Context context) {
      this.context = context;
      // The context must be an Activity. The config arrives later through WxConfigCallback, so api
      // stays null until then.
      FnSdkBridge.getInstance().getCfgData((Activity)context, new FnListenerProxy(new WxConfigCallback(this)));
   }

   /** Whether the game's config gave a WeChat app id, so the api was made and registered with it. */
   public boolean hasApi() {
      return this.api != null;
   }

   public void setCallback(FnListenerProxy callback) {
      this.eventCallback = callback;
   }

   public void login(ThirdLoginCallback callback) {
      if(this.api != null) {
         // The listener is stored before sending so that onResp and the server handler can reach
         // it.
         this.loginListener = callback;
         SendAuth.Req req = new SendAuth.Req();
         req.scope = "snsapi_userinfo";
         // A new state for each request means only the latest request's reply passes the check in
         // onResp.
         this.state = newState();
         req.state = this.state;
         Logger.debug("微信请求登录参数是否正确：" + req.checkArgs());
         // Without WeChat on the phone the SDK sends nothing, and says so as for WeChat pay.
         if(!this.api.sendReq(req) && callback != null) {
            callback.onResult(true, "无法打开微信，请检查是否已安装微信。");
         }
      } else if(callback != null) {
         Logger.debug("wx login init fail");
         callback.onResult(true, "微信登录参数异常，请用选择其他方式登录");
      }

   }

   void loginWithCode(String code) {
      // An empty code sends no request and leaves the listener uncalled.
      if(!StringUtils.isEmpty(code)) {
         YDEventLog.getInstance().logLoginSub(LoginManager.getInstance().getLoginMode(), 18, YDEventLog.EventSub.WXLOGINSUBMIT, YDEventLog.EventStat.START, YDEventLog.formatParam("wxcode", code));
         RequestParams params = new RequestParams();
         // The sign is computed over appId followed directly by appKey, so for example a1 and k2
         // are signed as a1k2.
         params.addQueryStringParameter("sign", QueryBuilder.sign((new StringBuffer()).append(RequestManager.getInstance(this.context).appId).append(RequestManager.getInstance(this.context).appKey).toString()));
         params.addQueryStringParameter("code", code);
         // Login mode 1 uses the bridge's invoke id for login, and every other mode uses the one
         // for switchUser.
         params.addQueryStringParameter("ivid", LoginManager.getInstance().getLoginMode() == 1?FnSdkBridge.getInstance().getInvokeId("login"):FnSdkBridge.getInstance().getInvokeId("switchUser"));
         RequestManager.getInstance(this.context).addBaseParams(params);
         RequestManager.getInstance(this.context).addExtraParams(params);
         // The primary and backup hosts share the same path.
         String url = LoginManager.baseUrl + "api2/service/user/weixin_login";
         String backupUrl = LoginManager.backupBaseUrl + "api2/service/user/weixin_login";
         (new ApiRequester()).requestWithBackup(this.context, url, backupUrl, HttpRequest.HttpMethod.GET, params, new WxLoginResponseHandler(this));
      }
   }

   public void launchMiniProgram(String userName, String miniProgramType, String path, String appId, FnListenerProxy callback) {
      // Without a prior init, the api is made here from the passed app id, without registerApp.
      if(this.api == null && !TextUtils.isEmpty(appId)) {
         this.api = WXAPIFactory.createWXAPI(this.context.getApplicationContext(), appId);
      }

      if(TextUtils.isEmpty(userName)) {
         if(callback != null) {
            callback.dispatchCallback(1, "参数错误，请传入微信小程序的原始id", (FnParams)null);
         }
      } else if(this.api != null) {
         WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
         req.userName = userName;
         req.path = path;
         // Types "1" and "2" map to 1 and 2, and any other string keeps 0.
         req.miniprogramType = 0;
         if(miniProgramType.equals("1")) {
            req.miniprogramType = 1;
         } else if(miniProgramType.equals("2")) {
            req.miniprogramType = 2;
         }

         // Nothing reports the launch here; the reply arrives through onResp as type 19.
         this.api.sendReq(req);
      } else if(callback != null) {
         callback.dispatchCallback(1, "微信参数异常，请配置微信参数", (FnParams)null);
      }

   }

   @Override
   public boolean doOnActivityResult(int requestCode, int resultCode, Intent intent) {
      // Claims any result intent that passes isFromWeChat, without handing it to the api.
      return this.isFromWeChat(intent);
   }

   @Override
   public boolean doOnCreate(Context context, Intent intent, Bundle bundle) {
      boolean handled = false;
      // An intent reaches the api only if it passes the source check and the api has already been
      // made by initWxApi or launchMiniProgram.
      if(this.isFromWeChat(intent) && this.api != null) {
         handled = this.api.handleIntent(intent, this);
         Logger.debug("== do OnCreate ==" + handled);
      }

      return handled;
   }

   @Override
   public boolean doOnNewIntent(Intent intent) {
      boolean handled = false;
      if(this.isFromWeChat(intent) && this.api != null) {
         handled = this.api.handleIntent(intent, this);
         Logger.debug("== do onNewIntent ==" + handled);
      }

      return handled;
   }

   @Override
   public boolean hasHandle() {
      return false;
   }

   @Override
   public void onReq(BaseReq req) {
   }

   @Override
   public void onResp(BaseResp resp) {
      if(resp != null) {
         int errCode = resp.errCode;
         Logger.debug("wx onResp, " + errCode);
         int type = resp.getType();
         // Type 1 is an auth reply, cast to SendAuth.Resp below, and type 19 is a mini-program
         // reply; other types are ignored.
         if(type == 1) {
            Logger.debug("微信登录的请求!!");
            String status = null;
            // -4 is a denial, -2 a cancel and 0 a grant; any other code is reported as a generic
            // auth failure.
            switch(errCode) {
            case -4:
               status = "用户拒绝授权！！";
               if(this.loginListener != null) {
                  this.loginListener.onResult(true, "微信登录失败,拒绝授权");
               }
               break;
            case -2:
               status = "用户取消";
               if(this.loginListener != null) {
                  this.loginListener.onCancel();
               }
               // reported as a cancel only, not as a generic failure
               break;
            default:
               if(this.loginListener != null) {
                  this.loginListener.onResult(true, "微信登录失败, 授权异常");
               }
               break;
            case 0:
               SendAuth.Resp authResp = (SendAuth.Resp)resp;
               Logger.debug("openId:" + authResp.openId + " \n state:" + authResp.state + " \n country:" + authResp.country);
               // A reply whose state differs from the pending request, or that arrives with none
               // pending, is treated as an auth failure.
               if(this.state != null && this.state.equals(authResp.state)) {
                  status = "成功！！";
                  // Clearing the state before the network call makes a repeated delivery of the
                  // same reply fail the check.
                  this.state = null;
                  this.loginWithCode(authResp.code);
               } else if(this.loginListener != null) {
                  this.loginListener.onResult(true, "微信登录失败, 授权异常");
               }
               break;
            }

            if(status != null) {
               Logger.debug("微信登录状态：" + status);
            }
         } else if(type == 19) {
            String extMsg = ((WXLaunchMiniProgram.Resp)resp).extMsg;
            Logger.debug("extraData：" + extMsg);
            if(this.eventCallback != null) {
               FnParams params = new FnParams();
               // The error code is passed as a string.
               params.put("errCode", "" + errCode);
               params.put("openId", resp.openId);
               params.put("extraData", extMsg);
               params.put("errStr", resp.errStr);
               // This is dispatched with code 0 whatever errCode was, so the caller must read
               // errCode from params.
               this.eventCallback.dispatchCallback(0, "miniprogram open app onResp succ", params);
            }
         }
      } else {
         Logger.error("wx onResp err resp is null");
      }

   }
}
