package com.welvaren.xutils.http;

/**
 * The answer of a successful request: the body as a String and the HTTP status.
 */
public class ResponseInfo {

    public Object result;
    public int statusCode;

    public ResponseInfo(Object result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
