package com.welvaren.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Query-string parameters, headers and the body (of a POST) of one request. The parameters keep
 * the order in which they were added; the same name may be added more than once.
 */
public class RequestParams {

    private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private HttpEntity bodyEntity;

    public RequestParams() {
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    /** Same as {@link #addQueryStringParameter(String, String)}. */
    public void b(String name, String value) {
        addQueryStringParameter(name, value);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** The query-string parameters, in order. */
    public List<NameValuePair> d() {
        return queryStringParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** What a POST sends as its body (a file's bytes, ...); the parameters stay in the URL. */
    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
