package com.welvaren.sdk.base.login.third.onekey;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.sdk.base.login.third.LoginListener;
import com.welvaren.sdk.base.login.third.quicklogin.ErrorCodes;
import com.welvaren.sdk.base.net.AccountExtInfo;
import com.welvaren.sdk.base.net.CacheManager;
import com.welvaren.sdk.base.util.ApiRequester;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键登录基类：一个运营商登录后端（电信直连或一键登录库）。
 * loginOneKey 先经 login 确认可以登录（预登录），再由 prepareLogin 打开后端的登录页；
 * 后端拿到的一键登录凭证经 loginWithToken 换成平台账号。
 */
public abstract class QuickLoginBase {

    /** Whether the backend finished its init; the backends' init listeners set it. */
    public static boolean initialized = false;

    /** The account (user name) of the last one-tap login, or the one the player picked. */
    protected static String cid;

    /** Whether the agreement was shown (a one-tap login happened before on this device). */
    protected boolean protocolShown;

    private boolean cardSupported;

    public abstract void initialize(Context context);

    /** Opens the backend's login page. */
    protected abstract void prepareLogin(Context context, LoginListener callback);

    /** Whether the backend's SDK can run here. */
    protected abstract boolean isSimSupported(Context context);

    /**
     * Whether a one-tap login can start now: the backend must have finished init. A backend that
     * needs a pre-login overrides this.
     */
    protected void login(QuickLoginListener callback) {
        if (callback == null) {
            return;
        }
        if (initialized) {
            callback.onSuccess(0, ErrorCodes.getMessage(0));
        } else {
            callback.onFailure(80103, ErrorCodes.getMessage(80103));
        }
    }

    /** Whether the phone's card can log in with this backend; the library backends ask it. */
    protected void checkSupport(QuickLoginListener callback) {
        if (callback == null) {
            return;
        }
        if (isSimSupported(WelvarenSDK.getInstance().getContext())) {
            callback.onSuccess(0, ErrorCodes.getMessage(0));
        } else {
            callback.onFailure(80103, ErrorCodes.getMessage(80103));
        }
    }

    public void loginOneKey(final Context context, final LoginListener callback) {
        login(new QuickLoginListener() {
            @Override
            public void onSuccess(long code, String msg) {
                prepareLogin(context, callback);
            }

            @Override
            public void onFailure(long code, String msg) {
                if (callback != null) {
                    callback.onError((int) code, msg);
                }
            }
        });
    }

    /** Shows the one-tap page with its agreement again, then logs in. */
    public void showProtocolThenLogin(Context context, LoginListener callback) {
        protocolShown = false;
        loginOneKey(context, callback);
    }

    public void setCid(String cid) {
        QuickLoginBase.cid = cid;
    }

    public void setProtocolShown(boolean shown) {
        protocolShown = shown;
    }

    public boolean isProtocolShown() {
        return protocolShown;
    }

    public boolean isCardSupported() {
        return cardSupported;
    }

    public void checkCardSupport() {
        checkSupport(new QuickLoginListener() {
            @Override
            public void onSuccess(long code, String msg) {
                cardSupported = true;
            }

            @Override
            public void onFailure(long code, String msg) {
                cardSupported = false;
                Logger.info("SsjjQuickLogin", "一键登录不可用，code:" + code + ",msg:" + msg);
            }
        });
    }

    /** The client id the one-tap library knows this app by. */
    protected String resolveCid(Context context) {
        return WelvarenSDK.getClientId();
    }

    /**
     * Exchanges the one-tap library's account token for the platform account (server
     * oauth2/swift_phone_login): on success the account becomes the current user and the callback
     * hears onErrorWithData(200, msg, account), otherwise onError(code, msg).
     */
    public void loginWithToken(final Context context, String uid, String accessToken, String refreshToken,
                               final LoginListener callback) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("access_token", accessToken);
        params.addQueryStringParameter("refresh_token", refreshToken);
        params.addQueryStringParameter("username", cid == null ? "" : cid);
        new ApiRequester().request(context, "oauth2/swift_phone_login", HttpRequest.HttpMethod.GET, params,
                new RequestCallback() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LoginManager.getInstance().dismissProgress();
                        if (callback != null) {
                            callback.onError(error.getExceptionCode(), "网络连接失败，请检查网络设置");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo response) {
                        LoginManager.getInstance().dismissProgress();
                        String body = response == null ? null : (String) response.result;
                        int code = -3;
                        String msg = "参数解析失败";
                        JSONObject result = null;
                        try {
                            JSONObject json = new JSONObject(body);
                            code = json.optInt("code", -3);
                            msg = json.optString("message", msg);
                            result = json.optJSONObject("result");
                        } catch (Exception e) {
                            Logger.error("SsjjQuickLogin", "一键登录返回异常：" + e);
                        }
                        AccountExtInfo account = code == 300
                                ? LoginManager.getInstance().onLoginResult(context, result) : null;
                        if (account != null) {
                            onLoggedIn(account);
                            if (callback != null) {
                                callback.onErrorWithData(200, msg, result);
                            }
                        } else if (callback != null) {
                            callback.onError(code == 300 ? -3 : code, msg);
                        }
                    }
                });
    }

    /** Remembers the one-tap account, so the next start knows the agreement was shown. */
    private void onLoggedIn(AccountExtInfo account) {
        cid = account.username;
        protocolShown = true;
        if (!TextUtils.isEmpty(account.username)) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("ql_quickLogin", "true");
            data.put("ql_userName", account.username);
            CacheManager.getInstance().putAll(data);
        }
    }

    /** 一键登录结果回调 */
    public interface QuickLoginListener {
        void onSuccess(long code, String msg);

        void onFailure(long code, String msg);
    }
}
