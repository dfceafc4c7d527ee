package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;

/**
 * 账号事件回调：登录、切换账号、注销
 */
public interface SsjjFNUserListener {

    void onLoginSucceed(SsjjFNUser user);

    void onLoginFailed(String msg);

    void onLoginCancel();

    void onSwitchUser(SsjjFNUser user);

    void onLogout();

    void onLogoutException(String msg);
}
