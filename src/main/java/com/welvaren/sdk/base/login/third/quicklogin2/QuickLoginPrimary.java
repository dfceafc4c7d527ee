/*
 * Drives non-password quick login with the SDK's own layouts. initialize checks that the library
 * can be loaded, starts LoginNonPassword.init with PrimaryInitListener, and builds the static
 * LoginUiModel from resources looked up by name. The model carries click listeners for the user
 * agreement, privacy policy and customer service views. prepareLogin later hands that model to
 * LoginNonPassword.login, and the result returns through PrimaryLoginFinishedListener.
 * checkSupport sends the library's support check through PrimaryCanSupportListener. A login can
 * only start after initialize has assigned uiModel.
 */
package com.welvaren.sdk.base.login.third.quicklogin2;

import android.app.Activity;
import android.content.Context;

import cn.m4399.login.union.api.Client;
import cn.m4399.login.union.api.LoginNonPassword;
import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.api.Options;

import com.welvaren.common.utils.tool.app.AppInfoUtils;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.third.LoginListener;
import com.welvaren.sdk.base.login.third.onekey.QuickLoginBase;
import com.welvaren.sdk.base.net.CacheManager;
import com.welvaren.sdk.base.util.Logger;


/**
 * Quick login through the non-password login library, using the SDK's own login layout.
 */
public class QuickLoginPrimary extends QuickLoginBase {
    /**
     * This field is static, so every instance of this class and of QuickLoginPrimaryAccountPicker
     * shares it. QuickLoginSecondary declares its own field. It stays null until initialize
     * reaches the assignment without throwing.
     */
    protected static LoginUiModel uiModel = null;
    /**
     * Holds the callback from the latest prepareLogin call. The finish listener created there
     * keeps its own reference to the same object.
     */
    protected LoginListener loginCallback;

    @Override
    protected void prepareLogin(Context context, LoginListener callback) {
        this.loginCallback = callback;
        // With no uiModel, the method returns without starting a login and without calling
        // callback.
        if (uiModel != null) {
            try {
                // The context is cast to Activity. A non-Activity context throws
                // ClassCastException, and the catch below reports it as error -20002.
                LoginNonPassword.login((Activity) context,
                    new PrimaryLoginFinishedListener(this, context, callback), uiModel);
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(-20002, e.getMessage());
                }
            }
        }
    }

    @Override
    protected void checkSupport(QuickLoginListener listener) {
        try {
            // Results reported by the library go through PrimaryCanSupportListener. An Exception
            // thrown by the call itself is reported as failure -20002.
            LoginNonPassword.canSupport(new PrimaryCanSupportListener(this, listener));
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure(-20002, e.getMessage());
            }
        }
    }

    @Override
    protected boolean isSimSupported(Context context) {
        // The context is ignored here. The result is true only when the library's Client class can
        // be loaded by name.
        boolean isExistSdk = false;
        try {
            Class.forName("cn.m4399.login.union.api.Client");
            isExistSdk = true;
        } catch (ClassNotFoundException ignored) {

        }
        return isExistSdk;
    }

    @Override
    public void initialize(Context context) {
        if (context != null) {
            // Without the library, initialize returns before init, so uiModel stays null and
            // prepareLogin will not start a login.
            if (!isSimSupported(context)) {
                Logger.error("SsjjQuickLogin", "don't have quick login lib");
                return;
            }
            try {
                String cid = resolveCid(context);
                // The library gets debugging turned off, the application context instead of the
                // given one, and a Client carrying the id from resolveCid. The init outcome goes
                // to PrimaryInitListener.
                LoginNonPassword.init(new Options().debuggable(false)
                                                   .appContext(context.getApplicationContext()),
                    new Client().withId(cid), new PrimaryInitListener(this));
                // Resources.getIdentifier returns 0 when the named resource is not in the package.
                // A missing animation or layout therefore reaches the model as 0 instead of
                // failing here.
                int startEnterAnim = context.getResources()
                                            .getIdentifier("ssjj_slide_in_right", "anim",
                                                context.getPackageName());
                int startExitAnim = context.getResources()
                                           .getIdentifier("ssjj_slide_out_left", "anim",
                                               context.getPackageName());

                int loginUiLayoutId = context.getResources()
                                             .getIdentifier("ssjj_activity_ct_account_auth",
                                                 "layout", context.getPackageName());
                int privacyConfirmDialogLayoutId = context.getResources()
                                                          .getIdentifier(
                                                              "ssjj_dialog_ct_account_privacy",
                                                              "layout", context.getPackageName());
                int privacyContentActivityLayoutId = context.getResources()
                                                            .getIdentifier(
                                                                "ssjj_activity_ct_account_privacy",
                                                                "layout", context.getPackageName());

                int smslayoutId = context.getResources()
                                         .getIdentifier("ct_account_sms_login_way", "id",
                                             context.getPackageName());

                // These are ids of views inside the custom login layout. The extend views built
                // below attach their click listeners to these ids.
                final int uxy = context.getResources()
                                       .getIdentifier("ct_auth_privacy_user_xieyi", "id",
                                           context.getPackageName());
                final int yinsi = context.getResources()
                                         .getIdentifier("ct_auth_privacy_user_yinsi", "id",
                                             context.getPackageName());
                int kefuId = context.getResources()
                                    .getIdentifier("ct_account_nav_kefu", "id",
                                        context.getPackageName());
                // The host app's name and icon id are read from its package info and passed to the
                // model.
                String appName = AppInfoUtils.getAppName(context);
                int appLogo = AppInfoUtils.getAppIconId(context, context.getPackageName());


                // The model registers three extend views, each listener holding this instance. The
                // agreement view and the privacy view open web pages, and the customer-service
                // view opens customer service.
                uiModel = new LoginUiModel().appLogo(appLogo).appName(appName)
                                            .startActivityAnimation(startEnterAnim, startExitAnim)
                                            // 自定义登录界面
                                            .loginActivityLayout(loginUiLayoutId)
                                            .privacyConfirmDialogLayout(
                                                privacyConfirmDialogLayoutId)
                                            // 隐私内容展示页面
                                            .privacyContentActivityLayout(
                                                privacyContentActivityLayoutId).extendView(
                        new LoginUiModel.ExtendViewHolder[]{
                            // 用户协议
                            new LoginUiModel.ExtendViewHolder(uxy,
                                new PrimaryUserAgreementClickListener(this)),
                            // 用户隐私政策
                            new LoginUiModel.ExtendViewHolder(yinsi,
                                new PrimaryPrivacyClickListener(this)),
                            new LoginUiModel.ExtendViewHolder(kefuId,
                                new PrimaryCustomerServiceClickListener(this))
                        });

                // This call runs after uiModel is assigned because applyEnterAnimation does
                // nothing while the model is null.
                applyEnterAnimation(context);
                // protocolShown and cid are loaded from CacheManager only when every step above
                // has succeeded.
                protocolShown = CacheManager.getInstance().hasQuickLogin();
                this.cid = CacheManager.getInstance().getQuickLoginUserName();
                Logger.debug("SsjjQuickLogin", "init new quick register sdk suc ");
            } catch (java.lang.Throwable e) {
                // Any Throwable, whether from the library, a resource lookup or the model build,
                // marks quick login uninitialized and notifies LoginManager. If the failure came
                // after the assignment, uiModel is already set. Init may also have been started.
                initialized = false;
                LoginManager.getInstance().onQuickLoginInitFailed();
                e.printStackTrace();
            }
        }

    }

    /**
     * Sets the return animation.
     */
    private void applyEnterAnimation(Context context) {
        if (uiModel != null) {
            // The finish animations are looked up by name like the start ones, and a missing
            // resource yields 0.
            int en = context.getResources()
                            .getIdentifier("ssjj_slide_in_left", "anim", context.getPackageName());
            int ex = context.getResources()
                            .getIdentifier("ssjj_slide_out_right", "anim",
                                context.getPackageName());
            uiModel.finishActivityAnimation(en, ex);
        }
    }
}
