/*
 * A lazily created singleton whose constructor builds both login helpers. init stores the context
 * that all nickname and login-time lookups depend on, always initializes WeChat, and initializes
 * Douyin only when its library is present. wxLoginAsync and dyLogin wrap the caller's callback so
 * that a successful login updates the current user and caches the nickname and login time before
 * the caller is told. resolveUserName reads those caches to choose a display name.
 */
package com.welvaren.sdk.base.login.third;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.common.utils.Ut;
import com.welvaren.sdk.base.login.LoginConfig2;
import com.welvaren.sdk.base.login.third.dy.DYLoginAPI;
import com.welvaren.sdk.base.login.third.wechat.WeChatLogin;
import com.welvaren.sdk.base.net.AccountExtInfo;
import com.welvaren.sdk.fn.FnListenerProxy;

import java.util.ArrayList;

/**
 * Holds the WeChat and Douyin login helpers and caches per-account nicknames and last login times
 * in the welvaren_third_login_cache store.
 */
public class ThirdLoginManager {
    private static ArrayList providers = null;
    private static ThirdLoginManager instance = null;

    private WeChatLogin wxLoginHelper;
    private DYLoginAPI dyLoginApi;

    /**
     * Package-private so the callback wrappers can read it. It stays null until init runs; until
     * then, nickname getters return "" and the cache methods write nothing.
     */
    Context context;

    private ThirdLoginManager() {
        providers = new ArrayList();
        wxLoginHelper = new WeChatLogin();
        providers.add(wxLoginHelper);
        dyLoginApi = new DYLoginAPI();
        providers.add(dyLoginApi);
    }

    public static ThirdLoginManager getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists, and the inner
        // check stops a second construction.
        if (instance == null) {
            synchronized (ThirdLoginManager.class) {
                if (instance == null) {
                    instance = new ThirdLoginManager();
                }
            }
        }

        return instance;
    }

    public void init(Context ctx) {
        this.context = ctx;
        wxLoginHelper.init(ctx);
        // Without the Douyin library, dyLoginApi is never initialized, and dyLogin reports "dy
        // libs loss" instead of starting a login.
        if (dyLoginApi.hasLib()) {
            dyLoginApi.init(ctx);
        }
    }

    public void wxLogin(FnListenerProxy listener) {
        if (wxLoginHelper != null) {
            wxLoginHelper.setCallback(listener);
        } else {
            if (listener != null) {
                listener.dispatchCallback(1, "wx api 初始化异常2", null);
            }
        }

    }

    public void cacheWxNick(AccountExtInfo account) {
        if (!TextUtils.isEmpty(account.nickname) && this.context != null) {
            saveWxNick(this.context, account.suid, account.nickname);
        }
    }

    public void wxLoginAsync(ThirdLoginCallback listener) {
        if (wxLoginHelper != null) {
            // The wrapper treats code 200 as success, registers the account and caches its data,
            // then forwards every event unchanged.
            wxLoginHelper.login(new WxCallbackWrapper(this, listener));
        } else {
            if (listener != null) {
                listener.onResult(true, "wx api 初始化异常0");
            }
        }

    }

    public void wxRequest(String cmd, String path, String success, String fail, FnListenerProxy listener) {
        if (wxLoginHelper != null) {
            wxLoginHelper.launchMiniProgram(cmd, path, success, fail, listener);
        } else {
            if (listener != null) {
                listener.dispatchCallback(1, "wx api 初始化异常1", null);
            }
        }

    }

    public void dyLogin(ThirdLoginCallback listener) {
        if (dyLoginApi != null) {
            if (dyLoginApi.hasLib()) {
                // The wrapper treats code 300 as success in the same way before forwarding.
                dyLoginApi.login(new DyCallbackWrapper(this, listener));
            } else if (listener != null) {
                listener.onResult(true, "dy libs loss");
            }
        } else if (listener != null) {
            listener.onResult(true, "dy api 初始化异常0");
        }

    }

    public boolean isDyAvailable() {
        return dyLoginApi.hasLib();
    }

    public void cacheDyNick(AccountExtInfo account) {
        if (!TextUtils.isEmpty(account.nickname) && this.context != null) {
            saveDyNick(this.context, account.suid, account.nickname);
        }
    }

    public WeChatLogin getWxLoginHelper() {
        return this.wxLoginHelper;
    }

    public DYLoginAPI getDyLoginApi() {
        return dyLoginApi;
    }

    public boolean isWxLoggedIn(AccountExtInfo info) {
        // True only when a nickname has been cached for the account's suid and WeChat login is
        // enabled in LoginConfig2. An account whose nickname was empty at login has nothing
        // cached, so it never counts.
        return info != null && !TextUtils.isEmpty(getWxNick(info.suid)) && LoginConfig2.isWxLoginEnabled();
    }

    public boolean isDyLoggedIn(AccountExtInfo info) {
        return info != null && !TextUtils.isEmpty(getDyNick(info.suid)) && LoginConfig2.isDyLoginEnabled();
    }

    /**
     * Requires non-null info, because the username fallback reads info.username. Example: suid
     * "42" has a cached WeChat nickname "Ann". With info.nickname "" the result is "Ann", and with
     * "Bob" it is "Bob". If neither check passes, the result is info.username. The WeChat branch
     * is tried before the Douyin one.
     */
    public String resolveUserName(AccountExtInfo info) {
        String userName = "";
        if (this.isWxLoggedIn(info)) {
            if (TextUtils.isEmpty(info.nickname)) {
                userName = getWxNick(info.suid);
            } else {
                userName = info.nickname;
            }
        } else if (this.isDyLoggedIn(info)) {
            if (TextUtils.isEmpty(info.nickname)) {
                userName = getDyNick(info.suid);
            } else {
                userName = info.nickname;
            }
        }

        if (TextUtils.isEmpty(userName)) {
            userName = info.username;
        }

        return userName;
    }

    /**
     * Keys are prefix + username; an empty username writes nothing. Example: username "42" gives
     * key welvaren_wx_nick42.
     */
    private static void saveWxNick(Context ctx, String username, String nick) {
        if (!TextUtils.isEmpty(username)) {
            Ut.setStringParam(ctx, "welvaren_third_login_cache", "welvaren_wx_nick" + username, nick);
        }

    }

    public String getWxNick(String username) {
        // Returns "" when no context is set, when username is empty, or when no key is stored.
        return this.context != null ? readWxNick(this.context, username) : "";
    }

    private static String readWxNick(Context ctx, String username) {
        return TextUtils.isEmpty(username) ? "" : Ut.getStringParam(ctx, "welvaren_third_login_cache", "welvaren_wx_nick" + username, "");
    }

    public String getDyNick(String username) {
        return this.context != null ? readDyNick(this.context, username) : "";
    }

    private static String readDyNick(Context ctx, String username) {
        // Douyin nicknames use the key prefix welvaren_dy_nick followed by the username.
        return TextUtils.isEmpty(username) ? "" : Ut.getStringParam(ctx, "welvaren_third_login_cache", "welvaren_dy_nick" + username, "");
    }

    private static void saveDyNick(Context ctx, String username, String nick) {
        if (!TextUtils.isEmpty(username)) {
            Ut.setStringParam(ctx, "welvaren_third_login_cache", "welvaren_dy_nick" + username, nick);
        }

    }

    public static void saveWxLastLoginTime(Context ctx, String username) {
        if (!TextUtils.isEmpty(username)) {
            // Stores the current epoch milliseconds as a decimal string, for example
            // "1700000000000".
            Ut.setStringParam(ctx, "welvaren_third_login_cache", "welvaren_wx_last_wx_login_time" + username, System.currentTimeMillis() + "");
        }

    }

    public static void saveDyLastLoginTime(Context ctx, String username) {
        if (!TextUtils.isEmpty(username)) {
            Ut.setStringParam(ctx, "welvaren_third_login_cache", "welvaren_dy_last_dy_login_time" + username, System.currentTimeMillis() + "");
        }

    }

    public static String getWxLastLoginTime(Context ctx, String username) {
        // Returns "0" for an empty username or when nothing is stored, so a parse yields 0 for an
        // account with no recorded login.
        return TextUtils.isEmpty(username) ? "0" : Ut.getStringParam(ctx, "welvaren_third_login_cache", "welvaren_wx_last_wx_login_time" + username, "0");
    }

    public static String getDyLastLoginTime(Context ctx, String username) {
        return TextUtils.isEmpty(username) ? "0" : Ut.getStringParam(ctx, "welvaren_third_login_cache", "welvaren_dy_last_dy_login_time" + username, "0");
    }
}
