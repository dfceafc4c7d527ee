/*
 * Drives one-tap quick login through the login library. initialize checks that the library is
 * present, starts its init with an InitResultListener, which runs the support check on success,
 * and builds a static UI model from the app's own animation and layout resources. prepareLogin
 * then opens the login screen with that model, and checkSupport asks the library whether this
 * device can use it; each result goes through a small listener class.
 */
package com.welvaren.sdk.base.login.third.quicklogin2;

import android.app.Activity;
import android.content.Context;

import cn.m4399.login.ct.api.Client;
import cn.m4399.login.ct.api.LoginNonPassword;
import cn.m4399.login.ct.api.LoginUiModel;
import cn.m4399.login.ct.api.Options;

import com.welvaren.common.utils.tool.app.AppInfoUtils;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.third.LoginListener;
import com.welvaren.sdk.base.login.third.onekey.QuickLoginBase;
import com.welvaren.sdk.base.net.CacheManager;
import com.welvaren.sdk.base.util.Logger;

public class QuickLogin extends QuickLoginBase {
   /**
    * This model is shared by all instances and stays null until initialize gets through its try
    * block. While it is null, prepareLogin does nothing.
    */
   private static LoginUiModel uiModel = null;

   @Override
   public void initialize(Context context) {
      if(context != null) {
         // When the library classes are absent, only an error is logged and the initialized flag
         // is left as it was.
         if(isSimSupported(context)) {
            try {
               String cid = resolveCid(context);
               // The init result goes to InitResultListener, which sets the initialized flag; the
               // UI model below is built whatever that result turns out to be.
               LoginNonPassword.init((new Options()).debuggable(false).appContext(context.getApplicationContext()), (new Client()).withId(cid), new InitResultListener(this));
               // getIdentifier returns 0 for a name it cannot find, so a missing resource passes 0
               // into the UI model instead of throwing.
               int slideInRight = context.getResources().getIdentifier("ssjj_slide_in_right", "anim", context.getPackageName());
               int slideOutLeft = context.getResources().getIdentifier("ssjj_slide_out_left", "anim", context.getPackageName());
               int slideInLeft = context.getResources().getIdentifier("ssjj_slide_in_left", "anim", context.getPackageName());
               int slideOutRight = context.getResources().getIdentifier("ssjj_slide_out_right", "anim", context.getPackageName());
               int authLayout = context.getResources().getIdentifier("ssjj_activity_ct_account_auth", "layout", context.getPackageName());
               int privacyDialogLayout = context.getResources().getIdentifier("ssjj_dialog_ct_account_privacy", "layout", context.getPackageName());
               int privacyLayout = context.getResources().getIdentifier("ssjj_activity_ct_account_privacy", "layout", context.getPackageName());
               String appName = AppInfoUtils.getAppName(context);
               int appLogo = AppInfoUtils.getAppIconId(context, context.getPackageName());
               uiModel = (new LoginUiModel()).appLogo(appLogo).appName(appName).startActivityAnimation(slideInRight, slideOutLeft).finishEnterAnimation(slideInLeft, slideOutRight).loginActivityLayout(authLayout).privacyConfirmDialogLayout(privacyDialogLayout).privacyContentActivityLayout(privacyLayout);
               protocolShown = CacheManager.getInstance().hasQuickLogin();
               this.cid = CacheManager.getInstance().getQuickLoginUserName();
               Logger.debug("SsjjQuickLogin", "init old quick register sdk suc");
            } catch (Exception e) {
               initialized = false;
               LoginManager.getInstance().onQuickLoginInitFailed();
               e.printStackTrace();
            }
         } else {
            Logger.error("SsjjQuickLogin", "don\'t have quick login lib");
         }
      }

   }

   @Override
   protected void prepareLogin(Context context, LoginListener listener) {
      if(uiModel != null) {
         // The context must be an Activity, otherwise the cast throws.
         LoginNonPassword.login((Activity)context, new LoginFinishedListener(this, context, listener), uiModel);
      }

   }

   @Override
   protected void checkSupport(QuickLoginBase.QuickLoginListener listener) {
      LoginNonPassword.canSupport(new CanSupportListener(this, listener));
   }

   @Override
   protected boolean isSimSupported(Context context) {
      boolean found = false;

      try {
         // Only whether the class can be loaded is checked; the context is not used.
         Class.forName("cn.m4399.login.ct.api.Client");
         found = true;
      } catch (ClassNotFoundException e) {
         ;
      }

      return found;
   }
}
