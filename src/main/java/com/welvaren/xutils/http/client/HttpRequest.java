package com.welvaren.xutils.http.client;

/**
 * Holds the request methods that {@link com.welvaren.xutils.HttpUtils} sends.
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
