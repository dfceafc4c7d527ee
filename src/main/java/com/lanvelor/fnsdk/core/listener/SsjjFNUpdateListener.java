package com.lanvelor.fnsdk.core.listener;

/**
 * 检查更新结果回调
 */
public interface SsjjFNUpdateListener {

    void onNotSDCard();

    void onNotNewVersion();

    void onNormalUpdateLoading();

    void onNetWorkError();

    void onForceUpdateLoading();

    void onException(String exception);

    void onCheckVersionFailure();

    void onCancelNormalUpdate();

    void onCancelForceUpdate();
}
