package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.accountcache.AccountRecordCache;
import com.welvaren.sdk.base.grant.GrantDelegate;
import com.welvaren.sdk.base.login.third.QuickLoginManager;
import com.welvaren.sdk.base.login.third.ThirdLoginManager;
import com.welvaren.sdk.base.login.realname.RealNameHelper;
import com.welvaren.sdk.base.net.AccountExtInfo;
import com.welvaren.sdk.base.net.CacheManager;
import com.welvaren.sdk.base.net.LoginRecord;
import com.welvaren.sdk.base.net.RecordDao;
import com.welvaren.sdk.base.net.SenselessDataHelper;
import com.welvaren.sdk.base.net.SenselessRecord;
import com.welvaren.sdk.base.ui.ProgressDialog;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.LoginSupport;
import com.welvaren.sdk.support.account.AccountBindManager;
import com.welvaren.sdk.support.account.PhoneLoginView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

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

    /** The game's listeners of its last login and switch call. */
    private WelvarenDialogListener loginListener;
    private WelvarenDialogListener switchListener;
    /** Hears the login that runs now: the game's login or switch listener. */
    private WelvarenDialogListener listener;
    /** A login runs whose screen the player may still close (then the listener hears onCancel). */
    private boolean loginPending;
    /** Off once the session ended (logout, relogin): the next login shows the screen, not the record. */
    private boolean autoLogin = true;
    private final LinkedHashMap<String, OtherLogin> otherLogins = new LinkedHashMap<String, OtherLogin>();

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


    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public UserInfo getUserInfo() {
        return currentUser;
    }

    /** The session's user; logged out, one with empty fields (the phone pages ask before login). */
    public UserInfo getSession() {
        return currentUser != null ? currentUser : new UserInfo();
    }

    public boolean isLogin() {
        return currentUser != null;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /** The session ends; the next login shows the login screen rather than logging in by the record. */
    public void clearLoginState() {
        currentUser = null;
        autoLogin = false;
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

    // ---- the login flow ----

    /** A way to log in that the login screen offers under "其他账号登录". */
    public interface OtherLogin {
        void login(Activity activity);
    }

    private LoginManager() {
        otherLogins.put("游客登录", new OtherLogin() {
            @Override
            public void login(Activity activity) {
                loginByDevice(activity);
            }
        });
    }

    /**
     * The game's login: the account of this device's last login logs in again by its stored record
     * (unless the session was ended since); else the guest account of the device in senseless mode,
     * else the login screen. The listener hears onComplete with the account
     * ({@link AccountExtInfo#toBundle()}), onCancel when the login screen is closed, or the failure.
     */
    public void login(Activity activity, WelvarenDialogListener listener) {
        loginListener = listener;
        setLoginType(TYPE_LOGIN, 0);
        begin(listener);
        WelvarenSDK.getInstance().addChangeListener("base", baseEvents);
        ArrayList accounts = autoLogin ? getAccountList() : new ArrayList();
        if (!accounts.isEmpty()) {
            String key = ((AccountExtInfo) accounts.get(0)).suid;
            LoginFlowCallback callback = new LoginFlowCallback(activity, key);
            new com.welvaren.sdk.support.account.LoginManager().autoLogin(activity, key, callback);
            if (callback.started) {
                return;
            }
        }
        if (WelvarenSDK.isSenseless()) {
            loginByDevice(activity);
        } else {
            showLoginScreen(activity, "", false);
        }
    }

    /**
     * Another account: the login screen, over the SDK's open account page if there is one. A null
     * listener (the account settings' switch) reports to the game's last switch, else login, listener.
     */
    public void switchUser(Activity activity, WelvarenDialogListener listener) {
        if (listener != null) {
            switchListener = listener;
        }
        setLoginType(TYPE_SWITCH, 0);
        begin(switchListener != null ? switchListener : loginListener);
        showLoginScreen(activity, "", false);
    }

    private void begin(WelvarenDialogListener listener) {
        this.listener = listener;
        loginPending = true;
    }

    /** The guest account of this device. */
    public void loginByDevice(Activity activity) {
        new com.welvaren.sdk.support.account.LoginManager().loginByDevice(activity, new LoginFlowCallback(activity, null));
    }

    /**
     * The login screen: phone number and SMS code, the other ways under "其他账号登录". A phone
     * given (a silent account whose login expired) is the one to log in with; bound: it is bound.
     */
    public void showLoginScreen(Activity activity, String phone, boolean bound) {
        PhoneLoginView page = new PhoneLoginView(activity,
                StringUtils.isEmpty(phone) ? PhoneLoginView.MODE_PHONE : PhoneLoginView.MODE_ACCOUNT, phone, bound);
        page.setTitle("手机号登录");
        page.setupOtherLoginLink();
        AccountBindManager.getInstance().show(activity, page);
    }

    public void addOtherLogin(String title, OtherLogin way) {
        otherLogins.put(title, way);
    }

    public void showOtherLogins(final Context context) {
        addThirdLogins();
        final String[] titles = otherLogins.keySet().toArray(new String[0]);
        new AlertDialog.Builder(context).setTitle("其他登录方式")
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        otherLogins.get(titles[which]).login((Activity) context);
                    }
                }).show();
    }

    /**
     * WeChat, Douyin and one-tap login are offered while their managers say they can run here:
     * WeChat once its API is set up with the game's app id, Douyin with its library, one-tap once
     * its backend's init found the phone supported. Their accounts reach {@link #onLoginResult};
     * their failures are told like the guest login's ({@link ThirdLoginResult}).
     */
    private void addThirdLogins() {
        final ThirdLoginManager third = ThirdLoginManager.getInstance();
        offerOtherLogin("微信登录", third.getWxLoginHelper().hasApi(), new OtherLogin() {
            @Override
            public void login(Activity activity) {
                third.wxLoginAsync(new ThirdLoginResult(activity));
            }
        });
        offerOtherLogin("抖音登录", third.isDyAvailable(), new OtherLogin() {
            @Override
            public void login(Activity activity) {
                third.dyLogin(new ThirdLoginResult(activity));
            }
        });
        offerOtherLogin("一键登录", QuickLoginManager.getInstance().isAvailable(), new OtherLogin() {
            @Override
            public void login(Activity activity) {
                QuickLoginManager.getInstance().login(activity, new ThirdLoginResult(activity));
            }
        });
    }

    private void offerOtherLogin(String title, boolean canRun, OtherLogin way) {
        if (canRun) {
            addOtherLogin(title, way);
        } else {
            otherLogins.remove(title);
        }
    }

    /**
     * A login way (phone, auto-login, guest, WeChat, Douyin, one-tap) got the account from the
     * server (the login reply's "result"): it becomes the current user and is kept on this device,
     * its real-name state is checked, a new account is told to the register listener, the "base"
     * listeners hear "loginSuccess", the login screen closes and the listener of the running login
     * hears the account. Null (and nothing changes) when the reply holds no account.
     */
    public AccountExtInfo onLoginResult(Context context, JSONObject result) {
        AccountExtInfo account = AccountExtInfo.fromJson(result);
        if (account == null || !account.hasAccount()) {
            return null;
        }
        setCurrentUser(context, account);
        autoLogin = true;
        account.updateLoginType(context, loginScene, account.isTempAccount());
        keepRecords(context, account);
        com.welvaren.sdk.support.account.RealNameHelper.getInstance().checkRealName(context, account.suid, REAL_NAME_LOG);
        if (account.isNewReg) {
            onRegistered(account.suid, account.username);
        }
        WelvarenSDK.getInstance().notifyChanged("base", "loginSuccess", account.toBundle());
        if (AccountBindManager.getInstance().getDialog() != null) {
            AccountBindManager.getInstance().getDialog().dismiss();
        }
        WelvarenDialogListener target = listener;
        loginPending = false;
        if (target != null) {
            target.onComplete(account.toBundle());
        }
        return account;
    }

    void onLoginFailed(String message) {
        WelvarenDialogListener target = listener;
        loginPending = false;
        if (target != null) {
            target.onWelvarenException(new WelvarenException(message));
        }
    }

    /** The account dialog closed: a login still running there was cancelled. */
    public void onLoginScreenClosed() {
        if (loginPending) {
            loginPending = false;
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    /** The session ends (the game's logout or the account settings'): every module hears "logout". */
    public void logout() {
        clearLoginState();
        WelvarenSDK.getInstance().notifyChanged("all", "logout", new Bundle());
    }

    /**
     * Keeps the login on this device once storage may be used: the record that logs in at the next
     * start and, in senseless mode, the phone bound to the account.
     */
    private void keepRecords(final Context context, final AccountExtInfo account) {
        if (!(context instanceof Activity)) {
            writeRecords(context, account);
            return;
        }
        new GrantDelegate((Activity) context).check(GrantDelegate.getStoragePermissions(), new GrantDelegate.Listener() {
            @Override
            public void onSuccess() {
                writeRecords(context, account);
            }

            @Override
            public void onFail() {
                Logger.warn("LoginManager", "no storage permission: the login of " + account.suid + " is not kept");
            }
        });
    }

    private static void writeRecords(Context context, AccountExtInfo account) {
        LoginRecord record = new LoginRecord();
        record.account = account.suid;
        record.token = account.suid;
        record.uid = account.uid;
        record.tag = account.username;
        record.password = account.autoStr;
        record.type = account.isTempAccount;
        record.time = String.valueOf(System.currentTimeMillis());
        RecordDao.saveRecord(context, record);
        AccountRecordCache.getInstance().saveAccount(account);
        if (WelvarenSDK.isSenseless()) {
            SenselessRecord bound = new SenselessRecord();
            bound.key = account.suid;
            bound.info = StringUtils.isEmpty(account.bindPhone) ? "0" : "1";
            bound.value = account.bindPhone;
            SenselessDataHelper.saveRecord(context, bound);
        }
    }

    private static final LoginSupport.ResultCallback REAL_NAME_LOG = new LoginSupport.ResultCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Object result) {
            Logger.log("LoginManager", "real name: " + ((com.welvaren.sdk.support.account.RealNameHelper.RealNameResult) result).message);
        }

        @Override
        public void onFailure(String message) {
            Logger.warn("LoginManager", "real name check: " + message);
        }

        @Override
        public void onError(String message) {
            onFailure(message);
        }
    };

    /** The SDK ended the session (relogin, returnToLogin): the login screen again. */
    private final WelvarenSDK.ChangeListener baseEvents = new WelvarenSDK.ChangeListener() {
        @Override
        public void onChanged(String event, Bundle data) {
            Context context = WelvarenSDK.getInstance().getContext();
            if (("relogin".equals(event) || "returnToLogin".equals(event)) && context instanceof Activity) {
                setLoginType(TYPE_LOGIN, 0);
                begin(loginListener);
                showLoginScreen((Activity) context, "", false);
            }
        }
    };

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
