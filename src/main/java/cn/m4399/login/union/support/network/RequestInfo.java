package cn.m4399.login.union.support.network;

import android.net.Uri;

import app.login.ui.SdkGlobals;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Method, url, headers and params of one request; prepare() fixes them before the request is
 * queued.
 */
public class RequestInfo {
    private final int method;
    private String url;
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();

    public RequestInfo(int method, String url, Map<String, String> params) {
        this.method = method;
        this.url = url;
        if (params != null) {
            this.params.putAll(params);
        }
    }

    /**
     * GET and HEAD carry the params in the query; every request carries the SDK's user agents.
     */
    public void prepare() {
        if (method == Request.Method.GET || method == Request.Method.HEAD) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
            url = builder.build().toString();
        }
        List<UserAgent> userAgents = SdkGlobals.getOptions().userAgents;
        if (!userAgents.isEmpty()) {
            StringBuilder ua = new StringBuilder();
            for (UserAgent agent : userAgents) {
                if (ua.length() > 0) {
                    ua.append(' ');
                }
                ua.append(agent);
            }
            headers.put("User-Agent", ua.toString());
        }
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
