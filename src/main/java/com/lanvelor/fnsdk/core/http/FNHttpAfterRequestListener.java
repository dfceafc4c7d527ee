package com.lanvelor.fnsdk.core.http;

/**
 * 在后台线程处理响应，返回值交给 onResponse
 */
public interface FNHttpAfterRequestListener {

    FNHttpResponse afterRequest(FNHttpResponse response);
}
