package com.welvaren.sdk.support.account;

/**
 * 绑定手机页面：BindPhonePresenter 把绑定的进展交给它。
 */
public interface BindPhoneViewCallback {

    void showSubmitting();

    void onBindSuccess();

    void onRequestFailed(String error);
}
