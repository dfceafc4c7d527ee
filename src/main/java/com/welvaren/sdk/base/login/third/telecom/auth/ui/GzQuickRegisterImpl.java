/*
 * Connects the carrier one-key login to the quick-login flow of GzRegisterBase. initRegister
 * initializes CtAuth with the app credentials and builds the page and view configs through
 * CtAuthConfigs; startRegister opens the auth screen only when both configs exist. setCallback
 * asks for a pre-login, and its listener fills the shared fields. After the auth screen, the login
 * listener fills accessCode and authCode, which addRequestParams and addLoginParams copy into
 * outgoing requests. Failures here reach the CodeCallback as -20002 with a message.
 */
package com.welvaren.sdk.base.login.third.telecom.auth.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;
import cn.com.chinatelecom.account.sdk.AuthViewConfig;
import cn.com.chinatelecom.account.sdk.CtAuth;

import com.welvaren.sdk.RequestParams;
import com.welvaren.sdk.base.login.third.quicklogin.CodeCallback;
import com.welvaren.sdk.base.login.third.quicklogin.ErrorCodes;
import com.welvaren.sdk.base.login.third.quicklogin.GzRegisterBase;
import com.welvaren.sdk.base.login.third.quicklogin.ListCallback;
import com.welvaren.sdk.base.util.Logger;

/**
 * 电信一键登录注册实现类
 */
public class GzQuickRegisterImpl extends GzRegisterBase {

    /**
     * PreLoginListener writes accessCode, and LoginResultListener writes both fields. Both stay
     * null until a result arrives.
     */
    String accessCode;
    String authCode;

    private Boolean isDebug;
    private AuthPageConfig pageConfig;
    private AuthViewConfig viewConfig;

    @Override
    public void startRegister(Context context, CodeCallback callback, ListCallback authCallback) {
        try {
            // Both configs come from initRegister. Calling this first, or after a failed build,
            // takes the error branch.
            if (pageConfig != null && viewConfig != null) {
                // registerActivityLifecycleCallbacks is available from API 14. The cast needs an
                // Activity context; any other Context throws ClassCastException, which the catch
                // reports as -20002. Each call registers a new callback object.
                if (Build.VERSION.SDK_INT >= 14) {
                    ((Activity) context).getApplication().registerActivityLifecycleCallbacks(new AuthLifecycleCallbacks(this, context));
                }
                // The result arrives later in LoginResultListener, which passes both callbacks on
                // to the phone fetch.
                CtAuth.getInstance().openAuthActivity(
                        context,
                        pageConfig,
                        viewConfig,
                        new LoginResultListener(this, context, callback, authCallback));
            } else {
                // 登录结果
                if (callback != null) {
                    callback.onCodeResult(-20002, "quick login res is not exist");
                }
                Logger.error("GzQuickRegister", "quick login res is not exist");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 登录结果
            if (callback != null) {
                callback.onCodeResult(-20002, e.getMessage());
            }
            Logger.error("GzQuickRegister", "Quick login exception: " + e.getMessage());
        }
    }

    @Override
    public void initRegister(Context context, RequestParams params, CodeCallback callback) {
        // A null params does nothing and never calls the callback.
        if (params != null) {
            try {
                String appId = params.getString("appId");
                String appSecret = params.getString("appSecret");
                isDebug = params.getBoolean("isDebug");

                // CtAuth has to be initialized before the configs are built and before any
                // pre-login or login call.
                CtAuth.getInstance().init(context, appId, appSecret, isDebug);

                pageConfig = CtAuthConfigs.getInstance().buildAuthPageConfig(context);
                viewConfig = CtAuthConfigs.getInstance().buildAuthViewConfig(context);

                // Reports code 0 only when both builders returned non-null.
                if (pageConfig != null && viewConfig != null) {
                    if (callback != null) {
                        callback.onCodeResult(0, ErrorCodes.getMessage(0));
                    }
                } else {
                    if (callback != null) {
                        callback.onCodeResult(-20002, "quick login res is not exist");
                    }
                    Logger.error("GzQuickRegister", "quick login res is not exist");
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onCodeResult(-20002, e.getMessage());
                }
            }
        }

    }

    @Override
    public void setCallback(CodeCallback callback) {
        try {
            // PreLoginListener receives the result, stores the pre-login fields on this object,
            // and then calls callback.
            CtAuth.getInstance().requestPreLogin(null, new PreLoginListener(this, callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCodeResult(-20002, e.getMessage());
            Logger.error("GzQuickRegister", "requestPreLogin exception: " + e.getMessage());
        }
    }

    @Override
    protected void addRequestParams(com.welvaren.xutils.http.RequestParams params) {
        if (params != null) {
            // Sends whatever the listeners last stored; before any result, both values are null.
            params.b("access_code", accessCode);
            params.b("auth_code", authCode);
        }

    }

    @Override
    protected boolean isRegistered() {
        boolean result = false;
        try {
            // Checks that the SDK classes are present. A missing class throws
            // ClassNotFoundException, which is caught, so the method returns false.
            Class.forName("cn.com.chinatelecom.account.sdk.AuthPageConfig");
            Class.forName("cn.com.chinatelecom.account.sdk.AuthViewConfig");
            Class.forName("cn.com.chinatelecom.account.sdk.CtAuth");
            Class.forName("cn.com.chinatelecom.account.api.CtSetting");
            Class.forName("cn.com.chinatelecom.account.sdk.ResultListener");
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void reset() {
        // Closes the SDK's auth screen.
        CtAuth.getInstance().finishAuthActivity();
    }

    @Override
    protected void addLoginParams(com.welvaren.xutils.http.RequestParams params) {
        if (params != null) {
            params.b("access_code", accessCode);
            params.b("auth_code", authCode);
        }
    }
}
