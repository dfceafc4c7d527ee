/*
 * Drives non-password quick login with a model that has a formatted privacy sentence with four
 * spans, a separate CM layout shown in dialog mode, and one customer-service extend view.
 * initialize checks that the library can be loaded, starts LoginNonPassword.init with
 * SecondaryInitListener, and then builds the static uiModel. prepareLogin syncs the privacy
 * checkbox from LoginConfig2 and calls LoginNonPassword.login with SecondaryLoginFinishedListener
 * and SecondaryMultiAccountListener. checkSupport hands the support check to
 * SecondaryCanSupportListener. The class also stores the last accepted customer-service click
 * time, which SecondaryCustomerServiceClickListener uses.
 */
package com.welvaren.sdk.base.login.third.quicklogin2;

import android.app.Activity;
import android.content.Context;

import cn.m4399.login.union.api.Client;
import cn.m4399.login.union.api.CmUiOnly;
import cn.m4399.login.union.api.LoginNonPassword;
import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.api.Options;
import cn.m4399.login.union.api.PrivacySpannableHolder;

import com.welvaren.common.utils.tool.app.AppInfoUtils;
import com.welvaren.sdk.FloatLogoManager;
import com.welvaren.sdk.base.login.LoginConfig2;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.third.LoginListener;
import com.welvaren.sdk.base.login.third.onekey.QuickLoginBase;
import com.welvaren.sdk.base.net.CacheManager;
import com.welvaren.sdk.base.util.Logger;

/**
 * Quick login through the non-password login library with privacy spans, a CM dialog UI
 * and support for several accounts bound to one phone.
 */
public class QuickLoginSecondary extends QuickLoginBase {
    /**
     * This static field is separate from QuickLoginPrimary.uiModel, so the two classes never share
     * a model. It stays null until initialize reaches its assignment.
     */
    protected static LoginUiModel uiModel = null;
    /**
     * Holds the callback from the latest prepareLogin call. Both listeners created there also hold
     * it.
     */
    protected LoginListener loginCallback;

    @Override
    protected void prepareLogin(Context context, LoginListener callback) {
        this.loginCallback = callback;
        // With no uiModel, the method returns without starting a login and without calling
        // callback.
        if (uiModel != null) {
            try {
                // The checkbox state is refreshed from LoginConfig2 before every login, replacing
                // the false set at build time. Because the model is static, every instance sees
                // the change.
                uiModel.privacyChecked(LoginConfig2.isPrivacyAgreed());
                // Both listeners wrap the same callback. The multi-account listener reports
                // through onSuccess, and the finish listener reports through loginWithToken or
                // onError.
                LoginNonPassword.login((Activity) context,
                        new SecondaryLoginFinishedListener(this, context, callback),
                        new SecondaryMultiAccountListener(this, callback), uiModel);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(-20002, e.getMessage());
                }
            }
        }
    }

    @Override
    protected void checkSupport(QuickLoginListener listener) {
        try {
            // Results reported by the library go to SecondaryCanSupportListener. An Exception
            // thrown by the call itself becomes failure -20002.
            LoginNonPassword.canSupport(new SecondaryCanSupportListener(this, listener));
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure(-20002, e.getMessage());
            }
        }
    }

    @Override
    protected boolean isSimSupported(Context context) {
        // The context is ignored here. The result is true only when the library's Client class
        // loads.
        boolean isExistSdk = false;
        try {
            Class.forName("cn.m4399.login.union.api.Client");
            isExistSdk = true;
        } catch (ClassNotFoundException ignored) {

        }
        return isExistSdk;
    }

    /**
     * Holds the System.currentTimeMillis value of the last accepted customer-service click. It is
     * read and written by SecondaryCustomerServiceClickListener. The value 0 means no click yet,
     * which turns the one-second check off.
     */
    long lastKefuClickTime = 0;

    /**
     * As in QuickLoginPrimary, init is started before uiModel is built.
     */
    @Override
    public void initialize(Context context) {
        if (context != null) {
            // Without the library, nothing is set up and uiModel stays null.
            if (!isSimSupported(context)) {
                Logger.error("SsjjQuickLogin", "don't have quick login lib");
                return;
            }
            try {
                String cid = resolveCid(context);
                // The library receives the application context and a Client carrying the
                // resolveCid id. The init outcome goes to SecondaryInitListener.
                LoginNonPassword.init(new Options().debuggable(false)
                                                   .appContext(context.getApplicationContext()),
                        new Client().withId(cid), new SecondaryInitListener(this));
                int startEnterAnim = context.getResources()
                                            .getIdentifier("ssjj_slide_in_right", "anim", context.getPackageName());
                int startExitAnim = context.getResources()
                                           .getIdentifier("ssjj_slide_out_left", "anim", context.getPackageName());
                // The finish animations are looked up here and set while the model is built, so no
                // step after construction is needed.
                int finishEnterAnim = context.getResources()
                                             .getIdentifier("ssjj_slide_in_left", "anim", context.getPackageName());
                int finishExitAnim = context.getResources()
                                            .getIdentifier("ssjj_slide_out_right", "anim", context.getPackageName());

                int cmLoginUiLayoutId;
                // This layout is given to CmUiOnly and is kept apart from loginUiLayoutId, which
                // goes to loginActivityLayout.
                cmLoginUiLayoutId = context.getResources()
                                           .getIdentifier("ssjj_activity_ct_account_auth_yidong",
                                    "layout", context.getPackageName());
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
                final int uxy = context.getResources()
                                       .getIdentifier("ct_auth_privacy_user_xieyi", "id",
                                           context.getPackageName());
                final int yinsi = context.getResources()
                                         .getIdentifier("ct_auth_privacy_user_yinsi", "id",
                                             context.getPackageName());

                int kefuId = context.getResources()
                                    .getIdentifier("ct_account_nav_kefu", "id", context.getPackageName());

                // This is a color resource id, not a color value. OperatorPrivacy receives the raw
                // id, and Resources.getColor resolves it for the other spans. If the color is
                // missing, the id is 0, getColor throws, and the catch below runs before any model
                // is assigned.
                int privacyHighlightColor = context.getResources().getIdentifier("ssjj_color_privacy_highlight",
                        "color", context.getPackageName());

                // This style id is passed to CmUiOnly.dialogTheme alongside the dialog mode.
                int cm_dialog_theme = context.getResources()
                                             .getIdentifier("cm_dialog_theme", "style",
                                                 context.getPackageName());

                // The app name is used both as the model's app name and as the last span of the
                // privacy sentence.
                String appName = AppInfoUtils.getAppName(context);
                int appLogo = AppInfoUtils.getAppIconId(context, context.getPackageName());

                // The whole chain is evaluated before the assignment, so a throw anywhere in it
                // leaves uiModel as it was. The privacy sentence has four positional placeholders,
                // and the Content array has four entries in this order: operator privacy, user
                // agreement, privacy policy, app name. The agreement and policy entries take their
                // URLs from FloatLogoManager. Only the customer-service view is registered as an
                // extend view.
                uiModel = new LoginUiModel().appLogo(appLogo).appName(appName)
                                            .startActivityAnimation(startEnterAnim, startExitAnim)
                                            .finishActivityAnimation(finishEnterAnim, finishExitAnim)
                                            // 自定义登录界面
                                            .loginActivityLayout(loginUiLayoutId).privacyChecked(false)
                                            .privacyConfirmDialogLayout(privacyConfirmDialogLayoutId)
                                            // 隐私内容展示页面
                                            .privacyContentActivityLayout(privacyContentActivityLayoutId)
                                            .privacySpans(new PrivacySpannableHolder("勾选即同意《%1$s》与《%2$s》、《%3$s》并授权%4$s获取本机号码",
                                                new PrivacySpannableHolder.Content[]{
                                                    new PrivacySpannableHolder.OperatorPrivacy(privacyHighlightColor),
                                                    new PrivacySpannableHolder.Privacy("用户协议",
                                                        context.getResources()
                                                               .getColor(privacyHighlightColor),
                                                        FloatLogoManager.getInstance()
                                                            .getUserAgreementUrl(5)),
                                                    new PrivacySpannableHolder.Privacy("隐私政策",
                                                        context.getResources()
                                                               .getColor(privacyHighlightColor),
                                                        FloatLogoManager.getInstance()
                                                            .getPrivacyPolicyUrl(5)),
                                                    new PrivacySpannableHolder.Content(appName,
                                                        context.getResources()
                                                               .getColor(privacyHighlightColor))})).useCmUi(
                                                new CmUiOnly().loginUiLayout(cmLoginUiLayoutId)
                                                    .useDialogMode(289, 254)
                                                    .dialogTheme(cm_dialog_theme)).extendView(
                                                new LoginUiModel.ExtendViewHolder[]{
                                                    new LoginUiModel.ExtendViewHolder(kefuId, new SecondaryCustomerServiceClickListener(this)),
                                                });

                // These lines run only when every lookup and the model build succeed.
                // protocolShown and cid are then loaded from CacheManager.
                protocolShown = CacheManager.getInstance().hasQuickLogin();
                this.cid = CacheManager.getInstance().getQuickLoginUserName();
                Logger.debug("SsjjQuickLogin", "init new quick register sdk suc ");
            } catch (java.lang.Throwable e) {
                // Any Throwable marks quick login uninitialized and notifies LoginManager, even
                // though init may already have been started above.
                initialized = false;
                LoginManager.getInstance().onQuickLoginInitFailed();
                e.printStackTrace();
            }
        }
    }

}
