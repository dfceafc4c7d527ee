package com.lanvelor.fnsdk.core.listener;

/**
 * 初始化结果回调
 */
public interface SsjjFNInitListener {

    void onSucceed();

    void onFailed(String msg);
}
