/*
 * Chooses one QuickLoginBase backend when init runs, by probing which one-key login SDK classes
 * are on the classpath, and forwards every later call to it. Until init has run with a non-null
 * context, the forwarding methods do nothing, and the boolean queries return false. A single
 * instance is shared through an enum holder.
 */
package com.welvaren.sdk.base.login.third;

import android.content.Context;

import com.welvaren.sdk.base.login.third.quicklogin.GzRegisterManager;
import com.welvaren.sdk.base.login.third.quicklogin.QuickLogin;
import com.welvaren.sdk.base.login.third.quicklogin2.QuickLoginPrimary;
import com.welvaren.sdk.base.login.third.quicklogin2.QuickLoginPrimaryAccountPicker;
import com.welvaren.sdk.base.login.third.quicklogin2.QuickLoginSecondary;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.login.third.onekey.QuickLoginBase;

public class QuickLoginManager {

    private QuickLoginBase mQuickLoginBase;

    private QuickLoginManager() {
    }

    /**
     * The enum constant is created once by class initialization on the first getInstance call,
     * which the JVM makes thread-safe.
     */
    private enum SingletonHolder {
        INSTANCE;

        private QuickLoginManager manager = null;

        SingletonHolder() {
            manager = new QuickLoginManager();
        }

        public QuickLoginManager getInstance() {
            return manager;
        }
    }

    public static QuickLoginManager getInstance() {
        return SingletonHolder.INSTANCE.getInstance();
    }

    /**
     * 创建QuickLoginBase实例
     * @return 实例
     */
    private QuickLoginBase createImpl() {
        QuickLoginBase impl = null;
        // Probes run in a fixed order and the first match wins; an enabled GzRegisterManager takes
        // precedence over every class check.
        if (GzRegisterManager.getInstance().isEnabled()) {
            Logger.info("SsjjQuickLogin", "use gz quick sdk");
            impl = new QuickLogin();
            return impl;
        }
        // 旧版SDK
        try {
            Class.forName("cn.m4399.login.ct.api.Client");
            Logger.info("SsjjQuickLogin", "use old quick sdk");
            // by name: this backend is built only with the old SDK
            impl = (QuickLoginBase) Class.forName("com.welvaren.sdk.base.login.third.quicklogin2.QuickLogin").newInstance();
            return impl;
        } catch (ReflectiveOperationException ex) {
        }

        // 适配2.6.0版本
        try {
            // The 2.6.0 backend needs both classes and a privacyChecked(boolean) method; catching
            // Throwable lets a missing method or a linkage error fall through to the next probe.
            Class<?> clazz = Class.forName("cn.m4399.login.union.api.LoginUiModel");
            Class.forName("cn.m4399.login.union.api.CmUiOnly");
            clazz.getMethod("privacyChecked",Boolean.TYPE);
            Logger.info("===2.6.0版本===");
            impl = new QuickLoginSecondary();
            return impl;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 适配多账号支持版本
        try{
            // Only the presence of AccountNegotiation is checked; a ClassNotFoundException falls
            // through to the next probe.
            Class.forName("cn.m4399.login.union.api.AccountNegotiation");
            Logger.info("===多账号支持版本===");
            impl = new QuickLoginPrimaryAccountPicker();
            return impl;
        }catch (Exception ex){
        }

        // 新版SDK
        try {
            Class.forName("cn.m4399.login.union.api.Client");
            Logger.info("SsjjQuickLogin", "use new quick sdk");
            impl = new QuickLoginPrimary();
            return impl;
        } catch (ClassNotFoundException ex) {
            // When no union Client class exists, the account-picker backend is still returned, so
            // createImpl yields an instance or throws, and never returns null.
            impl = new QuickLoginPrimaryAccountPicker();
            return impl;
        }
    }

    /**
     * 初始化
     *
     * @param context Context
     */
    public void init(Context context) {
        // A null context leaves the current backend unchanged, which is null if init has not run
        // before.
        if (context == null) {
            return;
        }

        // Each call to init builds and initializes a fresh backend, replacing any earlier one.
        mQuickLoginBase = createImpl();
        mQuickLoginBase.initialize(context);
    }

    /**
     * 一键登录
     */
    public void login(Context context, LoginListener callback) {
        if (mQuickLoginBase != null) {
            mQuickLoginBase.loginOneKey(context, callback);
        }
    }

    public void setAccount(String cid) {
        if (mQuickLoginBase != null) {
            mQuickLoginBase.setCid(cid);
        }
    }

    /**
     * 设置协议是否已展示
     *
     * @param enabled 协议是否已展示
     */
    public void setEnabled(boolean enabled) {
        if (mQuickLoginBase != null) {
            mQuickLoginBase.setProtocolShown(enabled);
        }
    }

    /**
     * 展示协议登录页面
     *
     * @param context  Context
     * @param callback LoginListener回调
     */
    public void logout(Context context, LoginListener callback) {
        if (mQuickLoginBase != null) {
            mQuickLoginBase.showProtocolThenLogin(context, callback);
        }
    }

    /**
     * 是否支持此登录方式
     *
     * @return 是否支持此登录方式
     */
    public boolean isAvailable() {
        // Returns false before init; afterwards the backend decides.
        return (mQuickLoginBase != null) ? mQuickLoginBase.isCardSupported() : false;
    }

    /**
     * 协议是否已展示
     *
     * @return 协议是否已展示
     */
    public boolean isReady() {
        // Returns false before init; otherwise reports whether the backend has recorded the
        // protocol as shown.
        return (mQuickLoginBase != null) ? mQuickLoginBase.isProtocolShown() : false;
    }
}
