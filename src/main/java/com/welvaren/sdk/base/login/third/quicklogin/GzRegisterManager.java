package com.welvaren.sdk.base.login.third.quicklogin;

import android.content.Context;

import com.welvaren.sdk.ConfigStore;
import com.welvaren.sdk.RequestParams;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.third.telecom.auth.ui.GzQuickRegisterImpl;
import com.welvaren.sdk.base.util.ApiRequester;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 电信直连一键登录管理：初始化和预登录交给注册实现（GzQuickRegisterImpl），
 * 授权成功后向服务端换取手机号（service/swiftlogin/get_phone）、手机号下的账号
 * （service/swift_login/get_users），再登录（service/swift_login/login）。
 * Used instead of the one-tap library when the app ships this backend's own auth page
 * (layout gz_ssjj_activity_ct_account_auth) and the operator SDK is present.
 */
public class GzRegisterManager {

    private static final GzRegisterManager INSTANCE = new GzRegisterManager();

    // Written by PhoneNumberCallback (cid = the phone) and LoginResultCallback (the login reply).
    public String cid;
    public String phone;
    public String sign;
    public String token;
    public String uid;
    public String nick;
    public String loginType;
    public String clientSecret;
    public String appKey;
    public String deviceId;
    public int codeType;

    private final GzRegisterBase impl = new GzQuickRegisterImpl();

    public static GzRegisterManager getInstance() {
        return INSTANCE;
    }

    /** The operator app credentials come with the platform config (ct_app_id, ct_app_secret). */
    public void init(Context context, boolean debug, CodeCallback callback) {
        RequestParams params = new RequestParams();
        params.put("appId", ConfigStore.get("ct_app_id"));
        params.put("appSecret", ConfigStore.get("ct_app_secret"));
        params.put("isDebug", String.valueOf(debug));
        impl.initRegister(context, params, callback);
    }

    public void setCallback(CodeCallback callback) {
        impl.setCallback(callback);
    }

    public void startRegister(Context context, CodeCallback callback, ListCallback listCallback) {
        impl.startRegister(context, callback, listCallback);
    }

    public boolean isRegistered() {
        return impl.isRegistered();
    }

    public boolean isEnabled() {
        Context context = WelvarenSDK.getInstance().getContext();
        return context != null && isRegistered() && context.getResources()
                .getIdentifier("gz_ssjj_activity_ct_account_auth", "layout", context.getPackageName()) != 0;
    }

    public String getPhone() {
        return phone;
    }

    public void reset() {
        impl.reset();
    }

    /** The operator authorised this phone: asks the server for its number. */
    public void fetchPhone(Context context, CodeCallback callback, ListCallback listCallback) {
        com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();
        params.addQueryStringParameter("swift_token", impl.swiftToken);
        impl.addRequestParams(params);
        new ApiRequester().request(context, "service/swiftlogin/get_phone", HttpRequest.HttpMethod.GET, params,
                new PhoneNumberCallback(this, context, callback, listCallback));
    }

    /**
     * The accounts of the phone: several go to listCallback (code 80105); one, or none (a new
     * account), logs in.
     */
    public void fetchUsers(final Context context, final String swiftToken, final CodeCallback callback,
                           final ListCallback listCallback) {
        com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();
        params.addQueryStringParameter("swift_token", swiftToken);
        params.addQueryStringParameter("phone", cid);
        new ApiRequester().request(context, "service/swift_login/get_users", HttpRequest.HttpMethod.GET, params,
                new AccountsCallback(this, context, swiftToken, callback, listCallback));
    }

    void login(final Context context, String swiftToken, String username, final CodeCallback callback) {
        com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();
        params.addQueryStringParameter("swift_token", swiftToken);
        params.addQueryStringParameter("username", username);
        impl.addLoginParams(params);
        new ApiRequester().request(context, "service/swift_login/login", HttpRequest.HttpMethod.GET, params,
                new LoginResultCallback(this, new CodeCallback() {
                    @Override
                    public void onCodeResult(int code, String msg) {
                        if (code == 300) {
                            try {
                                LoginManager.getInstance().onLoginResult(context, new JSONObject(msg));
                            } catch (Exception e) {
                                Logger.error("GzQuickRegisterManager", "登录结果异常：" + e);
                            }
                        }
                        if (callback != null) {
                            callback.onCodeResult(code, msg);
                        }
                    }
                }));
    }
}
