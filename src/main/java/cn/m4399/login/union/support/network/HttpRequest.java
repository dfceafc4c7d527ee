package cn.m4399.login.union.support.network;

import app.login.ui.HttpResponse;
import app.login.ui.ResultCallback;
import app.login.ui.ResultRequestHelper;

import com.android.volley.Request;

import java.util.Map;

/**
 * A GET request whose raw response goes to the callback.
 */
public class HttpRequest {
    private String url;
    private Map<String, String> params;

    public static HttpRequest create() {
        return new HttpRequest();
    }

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public void send(ResultCallback<HttpResponse> callback) {
        new ResultRequestHelper().enqueue(new RequestInfo(Request.Method.GET, url, params), callback);
    }
}
