package com.welvaren.sdk.support;

/**
 * 页面的加载遮罩与成功/失败提示。
 */
public interface LoadingContract {

    void showLoading(String message);

    void hideLoading();

    void showSuccess(String message);

    void showError(String message);
}
