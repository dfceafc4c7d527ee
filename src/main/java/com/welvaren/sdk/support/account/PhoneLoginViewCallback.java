package com.welvaren.sdk.support.account;

/**
 * 手机号登录页面：PhoneLoginPresenter 把登录的进展交给它。
 */
public interface PhoneLoginViewCallback {

    void showLoggingIn();

    void onLoginSuccess();

    void onPhoneNotBound();

    void onRequestFailed(String error);
}
