package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.third.QuickLoginManager;
import com.welvaren.sdk.base.login.third.ThirdLoginManager;
import com.welvaren.sdk.base.login.realname.RealNameHelper;
import com.welvaren.sdk.base.net.AccountExtInfo;
import com.welvaren.sdk.base.net.CacheManager;
import com.welvaren.sdk.base.ui.ProgressDialog;
import com.welvaren.sdk.base.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The login session of the platform SDK: who is logged in, how (login or account switch, and by
 * which way), the accounts used on this device, and the base URLs of the platform API.
 * <p>
 * The URLs come from the system property {@code welvaren.api.base} (for example
 * {@code http://127.0.0.1:8080/}) when it is set, else from the platform's hosts, and the backup
 * host from {@code welvaren.api.backup} when that is set. They are read when this class loads and
 * again at {@link WelvarenSDK#init}.
 */
public class LoginManager {

    public static final String API_BASE_SETTING = "welvaren.api.base";
    /** The backup (BGP) host of the API, when it differs from the main one. */
    public static final String API_BACKUP_SETTING = "welvaren.api.backup";
    private static final String DEFAULT_BASE = "https://api.sdk.example/";
    private static final String DEFAULT_BACKUP = "https://api-bgp.backup.example/";
    private static final String DEFAULT_EVENT_URL = "https://collector.example/event.php";

    /** Login from the game's login call; switching account is {@link #TYPE_SWITCH}. */
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_SWITCH = 2;

    private static final String ACCOUNTS_SP = "welvaren_login_accounts";
    private static final String ACCOUNTS_KEY = "accounts";

    /** With a trailing slash: base + "api2/...". */
    public static String API_BASE_URL;
    public static String BGP_BASE_URL;
    public static String baseUrl;
    public static String backupBaseUrl;
    /** Without a trailing slash: host + "/service/...". */
    public static String apiHost;
    public static String backupApiHost;
    public static String apiBaseUrl;
    public static String orderQueryUrl;
    /** Web pages of the platform go here when they are done (bind account, ...). */
    public static String callbackUrl;
    public static String CALLBACK_URL;
    /** Where the event log is posted. */
    public static String eventUrl;

    static {
        loadBaseUrls();
    }

    /** Reads the API setting and derives every base URL from it. */
    public static void loadBaseUrls() {
        String setting = System.getProperty(API_BASE_SETTING);
        String base = withSlash(setting == null || setting.trim().length() == 0 ? DEFAULT_BASE : setting.trim());
        String backup = setting == null || setting.trim().length() == 0 ? DEFAULT_BACKUP : base;
        String backupSetting = System.getProperty(API_BACKUP_SETTING);
        if (backupSetting != null && backupSetting.trim().length() > 0) {
            backup = withSlash(backupSetting.trim());
        }
        API_BASE_URL = base;
        BGP_BASE_URL = backup;
        baseUrl = base;
        backupBaseUrl = backup;
        apiHost = base.substring(0, base.length() - 1);
        backupApiHost = backup.substring(0, backup.length() - 1);
        apiBaseUrl = apiHost;
        orderQueryUrl = base + "service/pay/order_result";
        callbackUrl = base + "callback";
        CALLBACK_URL = callbackUrl;
        eventUrl = setting == null || setting.trim().length() == 0 ? DEFAULT_EVENT_URL : base + "event.php";
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /** The player who is logged in, as the SDK's requests need it. */
    public static class UserInfo {
        public String uid = "";
        public String userName = "";
        /** The platform account id (suid). */
        public String accountId = "";
        public String oauthToken = "";
        private boolean tempUser;

        public boolean isTempUser() {
            return tempUser;
        }
    }

    private static final LoginManager INSTANCE = new LoginManager();

    private UserInfo currentUser;
    private int loginType = TYPE_LOGIN;
    private int loginScene;
    private WelvarenDialogListener registerListener;
    private ProgressDialog progressDialog;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    // ---- session ----

    /**
     * A login finished: the account becomes the current user and is kept in the device's account
     * list (the newest first).
     */
    public void setCurrentUser(Context context, AccountExtInfo account) {
        UserInfo user = new UserInfo();
        user.uid = account.uid;
        user.userName = account.username;
        user.accountId = account.suid;
        user.oauthToken = account.accessToken;
        user.tempUser = account.isTempAccount();
        currentUser = user;
        saveAccount(context, account);
        // 登录完成：实名认证与防沉迷
        RealNameHelper.initRealName(context, user.tempUser, null);
    }

    /**
     * Starts the SDK's own login ways (WeChat, Douyin, one-tap) for the game's activity; the
     * platform init calls it after WelvarenSDK.init.
     */
    public void initLoginWays(Activity activity) {
        CacheManager.getInstance().init(activity);
        ThirdLoginManager.getInstance().init(activity);
        QuickLoginManager.getInstance().init(activity);
    }

    /**
     * A login way of its own (WeChat, Douyin, one-tap) got the account from the server (the login
     * reply's "result"): it becomes the current user, a new account is told to the register
     * listener, and the "base" listeners hear "loginSuccess" with the account. Null (and nothing
     * changes) when the reply holds no account.
     */
    public AccountExtInfo onLoginResult(Context context, JSONObject result) {
        AccountExtInfo account = AccountExtInfo.fromJson(result);
        if (account == null || !account.hasAccount()) {
            return null;
        }
        setCurrentUser(context, account);
        if (account.isNewReg) {
            onRegistered(account.suid, account.username);
        }
        WelvarenSDK.getInstance().notifyChanged("base", "loginSuccess", account.toBundle());
        return account;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public UserInfo getUserInfo() {
        return currentUser;
    }

    public UserInfo getSession() {
        return currentUser;
    }

    public boolean isLogin() {
        return currentUser != null;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public void clearLoginState() {
        currentUser = null;
    }

    /**
     * How the current login started: {@link #TYPE_LOGIN} or {@link #TYPE_SWITCH}, and the way
     * (scene) it goes, for the event logs (18 WeChat, 19 Douyin, ...).
     */
    public void setLoginType(int loginType, int loginScene) {
        this.loginType = loginType;
        this.loginScene = loginScene;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getLoginMode() {
        return loginType;
    }

    public int getLoginEventType() {
        return loginType;
    }

    public int getEventSource() {
        return loginType;
    }

    public int getAccountId() {
        return loginScene;
    }

    public int getLoginEventScene() {
        return loginScene;
    }

    public int getEventScene() {
        return loginScene;
    }

    /** Log out and let the login module show the login screen again (module "base", "relogin"). */
    public void relogin() {
        clearLoginState();
        WelvarenSDK.getInstance().notifyChanged("base", "relogin", null);
    }

    /** The SDK ended the session (anti-addiction): back to the login screen. */
    public void returnToLogin() {
        clearLoginState();
        WelvarenSDK.getInstance().notifyChanged("base", "returnToLogin", null);
    }

    /** One-tap login could not start; the login module falls back to its other ways. */
    public void onQuickLoginInitFailed() {
        Logger.warn("LoginManager", "quick login init failed");
        WelvarenSDK.getInstance().notifyChanged("base", "quickLoginInitFailed", null);
    }

    // ---- register listener ----

    public void setRegisterListener(WelvarenDialogListener listener) {
        registerListener = listener;
    }

    /** A login created a new account: the game's register listener hears suid and username. */
    public void onRegistered(String suid, String username) {
        if (registerListener != null) {
            Bundle values = new Bundle();
            values.putString("suid", suid);
            values.putString("username", username);
            registerListener.onComplete(values);
        }
    }

    // ---- accounts of this device ----

    public ArrayList getAccountList() {
        ArrayList<AccountExtInfo> list = new ArrayList<AccountExtInfo>();
        Context context = WelvarenSDK.getInstance().getContext();
        if (context == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(context.getSharedPreferences(ACCOUNTS_SP, Context.MODE_PRIVATE)
                    .getString(ACCOUNTS_KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                AccountExtInfo info = AccountExtInfo.fromJson(array.optJSONObject(i));
                if (info != null && info.hasAccount()) {
                    list.add(info);
                }
            }
        } catch (Exception e) {
            Logger.error("LoginManager", "bad account list: " + e);
        }
        return list;
    }

    private void saveAccount(Context context, AccountExtInfo account) {
        if (context == null || !account.hasAccount()) {
            return;
        }
        ArrayList<AccountExtInfo> list = getAccountList();
        JSONArray array = new JSONArray();
        array.put(account.toJson());
        for (AccountExtInfo other : list) {
            if (!other.suid.equals(account.suid)) {
                array.put(other.toJson());
            }
        }
        context.getSharedPreferences(ACCOUNTS_SP, Context.MODE_PRIVATE).edit()
                .putString(ACCOUNTS_KEY, array.toString()).apply();
    }

    // ---- pages and progress ----

    /** The customer-service page of the platform. */
    public void openCustomerService(Context context) {
        openWebPage(context, "客服中心", baseUrl + "kefu/ser", true, true);
    }

    public void showKefu() {
        Context context = WelvarenSDK.getInstance().getContext();
        if (context != null) {
            openCustomerService(context);
        }
    }

    /** Opens a platform page (agreement, customer service, ...) in the browser. */
    public void openWebPage(Context context, String title, String url, boolean fullScreen, boolean showTitle) {
        if (context == null || url == null || url.length() == 0) {
            return;
        }
        Logger.log("LoginManager", "open " + title + ": " + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.warn("LoginManager", "no app opens " + url);
        }
    }

    public void showProgress(String message) {
        Context context = WelvarenSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
