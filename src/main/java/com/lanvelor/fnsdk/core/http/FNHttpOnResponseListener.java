package com.lanvelor.fnsdk.core.http;

/**
 * 在主线程收到响应
 */
public interface FNHttpOnResponseListener {

    void onResponse(FNHttpResponse response);
}
