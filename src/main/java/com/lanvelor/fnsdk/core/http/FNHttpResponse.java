package com.lanvelor.fnsdk.core.http;

/**
 * HTTP 结果：httpCode 为状态码（请求没有发出或没有响应时为 -1），data 为响应体（没有时为 null）
 */
public class FNHttpResponse {

    public int httpCode = -1;
    public String data;
}
