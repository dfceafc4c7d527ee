package com.welvaren.sdk.support.account;

/**
 * 登录表单的两种输入：PHONE 输入手机号；ACCOUNT 只显示账号（或已绑定的手机号）。
 */
public enum LoginTab {
    PHONE,
    ACCOUNT
}
