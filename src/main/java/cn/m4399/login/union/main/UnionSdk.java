package cn.m4399.login.union.main;

import android.app.Activity;

import app.login.ui.AuthProvider;
import app.login.ui.JsonRequestHelper;
import app.login.ui.Logger;
import app.login.ui.ResHelper;
import app.login.ui.ResultCallback;
import app.login.ui.SdkGlobals;
import app.login.ui.TelecomAuthProvider;

import cn.m4399.login.union.R;
import cn.m4399.login.union.api.AccountCandidate;
import cn.m4399.login.union.api.AccountNegotiation;
import cn.m4399.login.union.api.Client;
import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.api.OnResultListener;
import cn.m4399.login.union.api.Options;
import cn.m4399.login.union.api.PreLoginStatus;
import cn.m4399.login.union.support.AlResult;
import cn.m4399.login.union.support.network.RequestInfo;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK behind LoginNonPassword: it fetches the client's config, initializes the operator
 * service with it and runs the logins through it.
 */
public class UnionSdk {
    private static final String VERSION = "2.6.0";
    // The SDK's server; the setting points it elsewhere, e.g. at a local server.
    private static final String API_BASE_PROPERTY = "welvaren.api.base";
    private static final String DEFAULT_API_BASE = "https://login.union.example/";
    private static final UnionSdk instance = new UnionSdk();

    private Client client;
    private ClientConfig config;
    private AuthProvider provider;
    private OnLoginFinishedListener loginListener;

    public static UnionSdk getInstance() {
        return instance;
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * Ends a login without a user.
     */
    public static void finishLogin(OnLoginFinishedListener listener, long code, String msg) {
        Logger.info("====== 4 Login finished: %s, %s", code, msg);
        if (listener != null) {
            listener.onLoginFinished(code, msg, null);
        }
    }

    static String apiBase() {
        final String base = System.getProperty(API_BASE_PROPERTY, DEFAULT_API_BASE);
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * The listener gets the config request's error, or the operator service's init and
     * pre-login result.
     */
    public void init(Options options, final Client client, final OnResultListener listener) {
        final String buildType = options.debuggable() ? "debug" : "release";
        SdkGlobals.setLogTag("UnionSdk", buildType);
        final SdkGlobals.Options2 globals = new SdkGlobals.Options2(options.appContext())
                .setAppId(client.id())
                .setSdkName("union")
                .setSdkVersion(VERSION)
                .setDebuggable(options.debuggable());
        globals.sdkBuildType = buildType;
        SdkGlobals.init(globals);
        this.client = client;
        Logger.info("====== 1.1 Init: %s, %s", client.id(), VERSION);

        final Map<String, String> params = new HashMap<>();
        params.put("client_id", client.id());
        params.put("customer", client.customer());
        params.put("sdk_version", VERSION);
        new JsonRequestHelper().enqueue(
                new RequestInfo(Request.Method.GET, apiBase() + "onetap/config", params),
                ClientConfig.class, new ResultCallback<ClientConfig>() {
                    @Override
                    public void onResult(AlResult<ClientConfig> result) {
                        if (!result.success()) {
                            listener.onResult(result.code(), result.message());
                            return;
                        }
                        config = result.data();
                        provider = new TelecomAuthProvider(client.id(), client.customer());
                        provider.initialize(config, listener);
                    }
                });
    }

    public boolean isInited() {
        return provider != null;
    }

    public void canSupport(OnResultListener listener) {
        if (provider == null) {
            listener.onResult(ResultCode.NOT_INIT, ResHelper.getString2(R.string.m4399_login_error_not_init));
            return;
        }
        provider.preLogin(listener);
    }

    public PreLoginStatus getPreLoginStatus() {
        if (provider == null) {
            return new PreLoginStatus(ResultCode.NOT_INIT, PreLoginStatus.Other, PreLoginStatus.ST_UNKNOWN, "");
        }
        return provider.getPreLoginStatus();
    }

    public void login(Activity activity, OnLoginFinishedListener listener, LoginUiModel uiModel) {
        loginWithNegotiation(activity, listener, null, uiModel);
    }

    public void loginWithNegotiation(Activity activity, OnLoginFinishedListener listener,
                                     AccountNegotiation negotiation, LoginUiModel uiModel) {
        loginListener = listener;
        if (provider == null) {
            finishLogin(listener, ResultCode.NOT_INIT, ResHelper.getString2(R.string.m4399_login_error_not_init));
            return;
        }
        provider.login(activity, config, uiModel, listener, negotiation);
    }

    /**
     * Logs in the account the user chose among those the negotiation got.
     */
    public void selectCandidate(AccountCandidate candidate) {
        provider.authorize(candidate.username());
    }

    public OnLoginFinishedListener getLoginListener() {
        return loginListener;
    }

    public String getClientId() {
        return client == null ? null : client.id();
    }

    public void destruct() {
        provider = null;
        config = null;
        loginListener = null;
    }
}
