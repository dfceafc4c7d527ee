package com.welvaren.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lanvelor.common.bgp.SsjjBgp;
import com.lanvelor.common.bgp2.flow.BgpParam;
import com.lanvelor.common.bgp2.flow.BgpResponse;
import com.lanvelor.common.bgp2.flow.IBgpRequest;
import com.welvaren.sdk.base.util.BgpManager;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.ResponseStream;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpRequest;
import com.welvaren.xutils.http.client.RetryHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends HTTP requests with Apache HttpClient. {@link #send} runs the request on a small thread
 * pool and delivers the callback on the main thread; {@link #sendSync} runs it on the caller's
 * thread. Successful GET answers are kept for the cache expiry set with {@link #a(long)}. While a
 * POST sends its body, the callback hears onLoading(total, sent, true).
 */
public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final long DEFAULT_CACHE_EXPIRY = 60 * 1000;
    private static final String CHARSET = "UTF-8";
    /** The body is sent in pieces of this size, with progress after each. */
    private static final int UPLOAD_CHUNK = 4096;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "welvaren-http");
            t.setDaemon(true);
            return t;
        }
    });

    private static final Map<String, CachedBody> CACHE = new ConcurrentHashMap<String, CachedBody>();

    private final DefaultHttpClient httpClient;
    private long cacheExpiry = DEFAULT_CACHE_EXPIRY;

    public HttpUtils() {
        httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), DEFAULT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), DEFAULT_TIMEOUT);
        httpClient.setHttpRequestRetryHandler(new RetryHandler(3));
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /** How long a GET answer is served from the cache, in ms. */
    public HttpUtils a(long expiry) {
        cacheExpiry = expiry;
        return this;
    }

    /** Connect timeout in ms. */
    public HttpUtils a(int timeout) {
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
        return this;
    }

    /** Read (socket) timeout in ms. */
    public HttpUtils b(int timeout) {
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
        return this;
    }

    public HttpUtils a(RetryHandler retryHandler) {
        httpClient.setHttpRequestRetryHandler(retryHandler);
        return this;
    }

    public HttpUtils configUserAgent(String userAgent) {
        HttpProtocolParams.setUserAgent(httpClient.getParams(), userAgent);
        return this;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
            final RequestCallBack callBack) {
        final String fullUrl = buildUrl(url, params);
        final HttpRequestBase request = buildRequest(method, fullUrl, params, callBack);
        final boolean cacheable = method == HttpRequest.HttpMethod.GET;
        final long expiry = cacheExpiry;
        final Handler main = new Handler(Looper.getMainLooper());
        if (callBack != null) {
            callBack.setRequestUrl(fullUrl);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Runnable delivery;
                try {
                    final ResponseInfo info = execute(request, fullUrl, cacheable, expiry);
                    delivery = new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    };
                } catch (Throwable t) {
                    final HttpException e = t instanceof HttpException ? (HttpException) t : new HttpException(t);
                    delivery = new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    };
                }
                if (callBack != null) {
                    main.post(delivery);
                }
            }
        });
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        HttpRequestBase request = buildRequest(method, buildUrl(url, params), params, null);
        try {
            HttpResponse response = executeRouted(request);
            int status = response.getStatusLine().getStatusCode();
            if (status >= 300) {
                EntityUtils.consume(response.getEntity());
                throw new HttpException(status, response.getStatusLine().getReasonPhrase());
            }
            return new ResponseStream(response, CHARSET);
        } catch (HttpException e) {
            throw e;
        } catch (Throwable t) {
            throw new HttpException(t);
        }
    }

    private ResponseInfo execute(HttpRequestBase request, String url, boolean cacheable, long expiry)
            throws Exception {
        if (cacheable) {
            CachedBody cached = CACHE.get(url);
            if (cached != null && cached.expiresAt > System.currentTimeMillis()) {
                return new ResponseInfo(cached.body, 200);
            }
        }
        HttpResponse response = executeRouted(request);
        int status = response.getStatusLine().getStatusCode();
        if (status >= 300) {
            EntityUtils.consume(response.getEntity());
            throw new HttpException(status, response.getStatusLine().getReasonPhrase());
        }
        String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), CHARSET);
        if (cacheable && expiry > 0) {
            CACHE.put(url, new CachedBody(body, System.currentTimeMillis() + expiry));
        }
        return new ResponseInfo(body, status);
    }

    /**
     * Once the SDK has set up its anti-blocking routes, a request goes through them: to the host
     * in use for its main host, and on no answer to the next one (backup hosts, then the main
     * host), keeping the one that answers. Without routes it goes straight out.
     */
    private HttpResponse executeRouted(final HttpRequestBase request) throws Exception {
        if (SsjjBgp.getInstance() == null) {
            return httpClient.execute(request);
        }
        final HttpResponse[] answer = new HttpResponse[1];
        BgpResponse routed = BgpManager.requestSync(new BgpParam(request.getURI().toString()), new IBgpRequest() {
            @Override
            public BgpResponse request(String url) throws IOException {
                request.reset();
                request.setURI(URI.create(url));
                answer[0] = httpClient.execute(request);
                return new BgpResponse(answer[0].getStatusLine().getStatusCode(), null);
            }
        });
        if (answer[0] == null) {
            throw new IOException(routed == null ? "no route answered" : routed.msg);
        }
        return answer[0];
    }

    private static String buildUrl(String url, RequestParams params) {
        if (params == null || params.d().isEmpty()) {
            return url;
        }
        String query = URLEncodedUtils.format(params.d(), CHARSET);
        return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
    }

    private static HttpRequestBase buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack callBack) {
        HttpRequestBase request = method == HttpRequest.HttpMethod.POST ? new HttpPost(url) : new HttpGet(url);
        if (params != null) {
            for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            if (request instanceof HttpPost && params.getBodyEntity() != null) {
                ((HttpPost) request).setEntity(new ProgressEntity(params.getBodyEntity(), callBack));
            }
        }
        return request;
    }

    /** A request body that tells the callback, on the main thread, how much of it is sent. */
    private static class ProgressEntity extends HttpEntityWrapper {
        private final RequestCallBack callBack;
        private final Handler main = new Handler(Looper.getMainLooper());

        ProgressEntity(HttpEntity body, RequestCallBack callBack) {
            super(body);
            this.callBack = callBack;
        }

        @Override
        public void writeTo(OutputStream stream) throws IOException {
            final long total = getContentLength();
            wrappedEntity.writeTo(new FilterOutputStream(stream) {
                private long sent;

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    for (int end = off + len; off < end; off += UPLOAD_CHUNK) {
                        int n = Math.min(UPLOAD_CHUNK, end - off);
                        out.write(b, off, n);
                        sent += n;
                        progress(total, sent);
                    }
                }
            });
        }

        private void progress(final long total, final long current) {
            if (callBack != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoading(total, current, true);
                    }
                });
            }
        }
    }

    private static class CachedBody {
        final String body;
        final long expiresAt;

        CachedBody(String body, long expiresAt) {
            this.body = body;
            this.expiresAt = expiresAt;
        }
    }
}
