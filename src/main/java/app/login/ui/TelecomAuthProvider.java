/*
 * Implements AuthProvider on top of the CtAuth SDK. initialize or login sets up the SDK with the
 * client key and secret. preLoginManager keeps the pre-login state that login checks before it
 * opens the SDK's auth page. Lifecycle hooks registered on the application bind custom extend
 * views on that page and keep the privacy checkbox state across pauses. A successful page callback
 * stores the auth result, which buildSignedParams turns into a signed request that LoginRequester
 * sends to ctApi; authorize reuses that stored result later, so it needs a successful login first.
 */
package app.login.ui;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.widget.CheckBox;

import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ResultListener;
import cn.m4399.login.union.R;
import cn.m4399.login.union.api.AccountNegotiation;
import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.api.OnResultListener;
import cn.m4399.login.union.api.PreLoginStatus;
import cn.m4399.login.union.main.ClientConfig;
import cn.m4399.login.union.main.LoginRequester;
import cn.m4399.login.union.main.MNC;
import cn.m4399.login.union.main.SignUtils;
import cn.m4399.login.union.main.UnionSdk;
import cn.m4399.login.union.support.AlResult;

import java.util.HashMap;
import java.util.Map;

public class TelecomAuthProvider implements AuthProvider {
    private final String appId;
    private final String serviceName;
    private final CtPreLogin preLoginManager;
    /**
     * Sends the signed login and authorize requests; it is built with a fixed SDK name and version
     * and this provider's service.
     */
    private final LoginRequester sdkConfig;

    private boolean initialized;
    /**
     * Client key from the config; it is also sent in failure reports.
     */
    private String ctKey;
    /**
     * Result of the last successful auth page; buildSignedParams reads it for both login and
     * authorize.
     */
    private CtLoginResult authResult;
    /**
     * Server API taken from the config when login passes its pre-login check; login and authorize
     * both send to it.
     */
    private String ctApi;
    /**
     * Current lifecycle callback on the application, kept so the next opening can unregister it.
     */
    private Application.ActivityLifecycleCallbacks authHooks;

    public TelecomAuthProvider(String appId, String service) {
        this.appId = appId;
        this.serviceName = service;
        this.preLoginManager = new CtPreLogin();
        this.sdkConfig = new LoginRequester(
                "tianyi", "4.5.9", service);
    }

    @Override
    public String getAppId() {
        return appId;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void initialize(ClientConfig clientConfig, OnResultListener listener) {
        // An empty key, secret or API makes it report code 180 with the config-missing message.
        if (TextUtils.isEmpty(clientConfig.ctKey())
                || TextUtils.isEmpty(clientConfig.ctSecret())
                || TextUtils.isEmpty(clientConfig.ctApi())) {
            listener.onResult(180L,
                    ResHelper.getString2(R.string.m4399_login_error_config_miss));
        }

        ctKey = clientConfig.ctKey();
        initCtSdk(clientConfig);
        // Pre-login starts right after SDK init and reports its outcome to the same listener.
        preLoginManager.preLogin(ctKey, serviceName, listener);
        sdkConfig.setKey(ctKey);
    }

    private void initCtSdk(ClientConfig clientConfig) {
        ctKey = clientConfig.ctKey();
        // Uses the context held by SdkGlobals, so SdkGlobals must already have one.
        CtAuth.getInstance().init(SdkGlobals.getContext(),
                ctKey, clientConfig.ctSecret(), SdkGlobals.getOptions().debuggable);
        initialized = true;
        Logger.info("====== 1.2 Init 3rd service: %s ======", getAppId() + ", " +
                isInitialized());
    }

    @Override
    public PreLoginStatus getPreLoginStatus() {
        return preLoginManager.getPreLoginStatus();
    }

    @Override
    public void preLogin(final OnResultListener listener) {
        if (isInitialized()) {
            // Forwards the code and message of the pre-login check unchanged.
            preLoginManager.checkPreLogin(new ResultCallback<CtPreLoginStatus>() {
                @Override
                public void onResult(AlResult<CtPreLoginStatus> result) {
                    listener.onResult(result.code(), result.message());
                }
            });
            return;
        }

        // Reports code 80103 with the not-initialized message when the SDK hasn't been set up.
        listener.onResult(80103L,
                ResHelper.getString2(R.string.m4399_login_error_not_init));
    }

    @Override
    public void login(final Activity activity, final ClientConfig config,
                      final LoginUiModel uiModel,
                      final OnLoginFinishedListener listener,
                      final AccountNegotiation negotiation) {
        // Lets login work without a prior initialize by setting up the SDK from this config.
        if (!initialized) {
            initCtSdk(config);
            Logger.info("====== 3.1 CtUnion: 3rd service OK: %s", initialized);
        }

        // Login continues when the environment is ready.
        preLoginManager.checkPreLogin(new ResultCallback<CtPreLoginStatus>() {
            @Override
            public void onResult(AlResult<CtPreLoginStatus> result) {
                if (result.success()) {
                    // ctApi is captured here, so the page callback and later authorize calls use
                    // this config's API.
                    ctApi = config.ctApi();
                    openAuthPage(activity, uiModel, negotiation);
                } else {
                    UnionSdk.finishLogin(listener, result.code(), result.message());
                }
            }
        });
    }

    private void openAuthPage(Activity activity, final LoginUiModel uiModel,
                              final AccountNegotiation negotiation) {
        // The listener is taken from UnionSdk rather than from the login argument, so results go
        // to whatever listener UnionSdk holds.
        final OnLoginFinishedListener listener = UnionSdk.getInstance().getLoginListener();
        final CtAuthViewFactory viewFactory = new CtAuthViewFactory(activity.getLayoutInflater());

        Logger.infoObject("====== 3.2 CtUnion use 3rd service...");
        MNC.showP3rdAndMNC(R.string.m4399_login_3rd_ct);
        // The hooks are registered before the page opens, so its first resume is seen.
        registerAuthHooks(activity, uiModel);
        CtAuth.getInstance().openAuthActivity(
                activity,
                viewFactory.createAuthPageConfig(uiModel),
                viewFactory.createAuthViewConfig(uiModel),
                new ResultListener() {
                    @Override
                    public void onResult(String response) {
                        CtLoginResult result = CtLoginResult.parse(response);
                        Logger.info("====== 3.3 CtUnion callback: %s", result.isSuccess());
                        Logger.debug("****** 3.3 CtUnion callback: %s", result.getCode());

                        if (result.isSuccess()) {
                            // On success the auth page is closed before the server request; the
                            // extra args are copied into a new map, so the signed fields are added
                            // without touching the UI model's own map.
                            CtAuth.getInstance().finishAuthActivity();
                            authResult = result;
                            sdkConfig.login(ctApi, buildSignedParams("",
                                    new HashMap<>(uiModel.extraArg())), listener, negotiation);
                        } else {
                            final int code = result.getCode();
                            // The two codes treated as privacyChange always close the page and
                            // skip the failure report. Another failure closes the page only when
                            // there is no extend view and no other login way, and it is always
                            // reported.
                            final boolean privacyChange = code == 80200 || code == 80201;
                            if (privacyChange
                                    || (uiModel.noExtendView() && !viewFactory.hasOtherLoginWay)) {
                                CtAuth.getInstance().finishAuthActivity();
                            }

                            if (!privacyChange) {
                                reportLoginFailure(code, result);
                            }
                            UnionSdk.finishLogin(listener, code, result.getMessage());
                        }

                        // Runs after both success and failure and resets preLoginManager's
                        // pre-login state.
                        preLoginManager.resetPreLogin();
                    }
                });
    }

    private void registerAuthHooks(Activity activity,
                                   final LoginUiModel uiModel) {
        // Registered on every auth page opening; the callback from the previous opening is
        // unregistered first.
        if (authHooks != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(authHooks);
        }
        authHooks = new ActivityLifecycleAdapter() {
            // -1 means no state has been recorded; 0 means checked and 1 unchecked, saved when the
            // auth page pauses.
            private int checkState = -1;

            @Override
            public void onActivityPaused(Activity activity) {
                // The hooks see every activity in the app, so the SDK's auth page is matched by
                // its class name.
                if (activity.getClass().getName().equals(
                        "cn.com.chinatelecom.account.sdk.ui.AuthActivity")) {
                    // Get state of CheckBox on AuthActivity
                    final CheckBox cb = activity.findViewById(
                            R.id.ct_auth_privacy_checkbox);
                    if (cb != null) {
                        checkState = cb.isChecked() ? 0 : 1;
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // 授权页面激活时，绑定授权扩展界面载入的用户自定义过的 View（target + listener）。
                if (activity.getClass().getName().equals(
                        "cn.com.chinatelecom.account.sdk.ui.AuthActivity")) {
                    // Runs on every resume of the page, so listeners are bound again each time.
                    ExtendViewBinder.attachExtendViews(activity, uiModel.extendViewHolders());

                    // Initialize the state of CheckBox on AuthActivity, unless a state was
                    // recorded before (checkState != -1).
                    final CheckBox cb = activity.findViewById(
                            R.id.ct_auth_privacy_checkbox);
                    // For example, on the first resume checkState is -1, so the box takes
                    // uiModel.privacyChecked(). If the user then unchecks it and the page pauses
                    // and resumes, checkState is 1 and the box is left as the user set it.
                    if (cb != null && checkState == -1) {
                        cb.setChecked(uiModel.privacyChecked());
                    }
                }
            }
        };
        // Stays registered after login ends, until the next opening unregisters it.
        activity.getApplication().registerActivityLifecycleCallbacks(authHooks);
    }

    private void reportLoginFailure(int code, CtLoginResult result) {
        // Sends a 3rd_login event with the failure code, the parsed result, the SDK name and
        // version, MNC.value() and ctKey.
        ReportSender.send(new JsonObjectBuilder()
                .event("3rd_login")
                .result(new AlResult<>(code, false, "3rd login failure", result))
                .sdkInfo("tianyi", "4.5.9", MNC.value(), ctKey)
                .build());
    }

    @Override
    public void authorize(String username) {
        // Reuses authResult and ctApi from the last successful login; the extra params map starts
        // empty.
        sdkConfig.authorize(ctApi, buildSignedParams(username,
                new HashMap<String, String>()), UnionSdk.getInstance().getLoginListener());
    }

    /**
     * Adds the auth result, client and package information to the params, and signs them.
     *
     * @param username - user name sent with the request
     * @param params   - extra params when request your application server.
     */
    private Map<String, String> buildSignedParams(String username, Map<String, String> params) {
        // authResult must already be set by a successful auth page callback, otherwise these reads
        // fail.
        params.put("accessCode", authResult.accessToken);
        params.put("authCode", authResult.authCode);
        String clientId = UnionSdk.getInstance().getClientId();
        params.put("clientId", clientId);
        String packageName = PackageUtils.getOwnPackageName();
        params.put("packageName", packageName);
        params.put("service", serviceName);
        params.put("username", username);
        // The signature is computed over these six values in this order; changing either the order
        // or a value after signing makes sign disagree with the params.
        params.put("sign", SignUtils.sign(new String[]{authResult.accessToken, authResult.authCode,
                clientId, packageName, serviceName, username}));
        return params;
    }
}
