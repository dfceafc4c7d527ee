package com.lanvelor.fnsdk.core.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.listener.FNEventManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步 HTTP 请求（HttpURLConnection）。请求在后台线程执行：先交给 afterRequestAsync 的监听（后台线程），
 * 再交给 onResponse 的监听（主线程）。请求失败（异常或非 2xx）时发出 FN 事件 net_err（url、errCode、errMsg）。
 * 响应头 Date 用来校准服务器时间。
 */
public class FNHttp {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "fnsdk-http");
            t.setDaemon(true);
            return t;
        }
    });

    private String mUrl;
    private String mMethod = "GET";
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();
    private int mConnTimeout = 15000;
    private int mReadTimeout = 15000;
    private FNHttpOnResponseListener mOnResponse;
    private FNHttpAfterRequestListener mAfterRequest;

    public static FNHttp create() {
        return new FNHttp();
    }

    public FNHttp url(String url) {
        mUrl = url;
        return this;
    }

    /** GET 或 POST（表单） */
    public FNHttp method(String method) {
        mMethod = method;
        return this;
    }

    public FNHttp addParam(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public FNHttp addParam(Map<String, String> params) {
        if (params != null) {
            mParams.putAll(params);
        }
        return this;
    }

    public FNHttp connTimeout(int ms) {
        mConnTimeout = ms;
        return this;
    }

    public FNHttp readTimeout(int ms) {
        mReadTimeout = ms;
        return this;
    }

    public FNHttp onResponse(FNHttpOnResponseListener listener) {
        mOnResponse = listener;
        return this;
    }

    public FNHttp afterRequestAsync(FNHttpAfterRequestListener listener) {
        mAfterRequest = listener;
        return this;
    }

    public void exec(Context context) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                FNHttpResponse response = request();
                if (mAfterRequest != null) {
                    try {
                        FNHttpResponse r = mAfterRequest.afterRequest(response);
                        if (r != null) {
                            response = r;
                        }
                    } catch (Throwable t) {
                        LogUtil.e("FNHttp afterRequest failed: " + t);
                    }
                }
                if (mOnResponse != null) {
                    final FNHttpResponse result = response;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mOnResponse.onResponse(result);
                        }
                    });
                }
            }
        });
    }

    private FNHttpResponse request() {
        FNHttpResponse response = new FNHttpResponse();
        HttpURLConnection conn = null;
        String query = encode(mParams);
        boolean isPost = "POST".equalsIgnoreCase(mMethod);
        String url = mUrl;
        try {
            if (!isPost && query.length() > 0) {
                url = mUrl + (mUrl.contains("?") ? "&" : "?") + query;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(isPost ? "POST" : "GET");
            conn.setConnectTimeout(mConnTimeout);
            conn.setReadTimeout(mReadTimeout);
            if (isPost) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(query.getBytes("UTF-8"));
                os.close();
            }
            response.httpCode = conn.getResponseCode();
            long date = conn.getHeaderFieldDate("Date", 0);
            if (date > 0) {
                SsjjFNLogManager.getInstance().updateServerTime(date);
            }
            InputStream in = response.httpCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            response.data = in == null ? null : read(in);
            if (response.httpCode < 200 || response.httpCode >= 300) {
                postNetErr(mUrl, String.valueOf(response.httpCode), "http " + response.httpCode);
            }
        } catch (Exception e) {
            LogUtil.e("FNHttp " + url + " failed: " + e);
            postNetErr(mUrl, String.valueOf(response.httpCode), String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    private static void postNetErr(String url, String errCode, String errMsg) {
        SsjjFNParams params = new SsjjFNParams();
        params.put("eventName", "net_err");
        params.put("eventState", "0");
        params.put("url", url);
        params.put("errCode", errCode);
        params.put("errMsg", errMsg);
        FNEventManager.getInstance().notifyAll("net_err", params);
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            } catch (Exception ignored) {
                // UTF-8 总是可用
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
