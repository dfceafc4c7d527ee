package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * 插件基类：平台适配器和各工具插件都继承它，SsjjFNSDK 也继承它并把每个调用分发给插件。
 * 所有方法默认什么都不做，插件只覆盖自己关心的部分。
 */
public abstract class SsjjFNAdapter {

    /**
     * 游戏设置的账号监听。本类只声明这一个 SsjjFNUserListener 类型的字段（实名模块通过反射读取它）。
     */
    protected SsjjFNUserListener mUserListener;

    public SsjjFNAdapter() {
    }

    public void init(Activity activity, SsjjFNInitListener listener) {
    }

    public void setUserListener(SsjjFNUserListener listener) {
        mUserListener = listener;
    }

    public void login(Activity activity) {
    }

    public void logout(Activity activity) {
    }

    public void switchUser(Activity activity) {
    }

    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener) {
    }

    public void exit(SsjjFNExitListener listener) {
    }

    public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
    }

    public void showUserCenter(Activity activity) {
    }

    public void showGameCenter(Activity activity) {
    }

    public void showBBS(Activity activity) {
    }

    public void showFloatBar(Activity activity) {
    }

    public void hideFloatBar(Activity activity) {
    }

    public void share(Activity activity) {
    }

    public void setOauthData(Activity activity, String oauthData) {
    }

    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
    }

    public void logLoginFinish(String uid) {
    }

    public void logSelectServer(String roleLevel, String userName, String serverId) {
    }

    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
    }

    public void logRoleLevel(String roleLevel, String serverId) {
    }

    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
    }

    public boolean isSurportFunc(String funcName) {
        return false;
    }

    public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        return false;
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * name 是否在 names 中（忽略大小写）
     */
    protected boolean isIn(String name, String... names) {
        return in(name, names);
    }

    static boolean in(String name, String[] names) {
        if (name == null || names == null) {
            return false;
        }
        for (String n : names) {
            if (name.equalsIgnoreCase(n)) {
                return true;
            }
        }
        return false;
    }
}
