package com.lanvelor.fnsdk.core.listener;

/**
 * 支付结果回调
 */
public interface SsjjFNPayListener {

    void onSucceed();

    void onFailed(String msg);

    void onCancel();
}
