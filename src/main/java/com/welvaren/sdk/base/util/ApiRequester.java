/*
 * Sends SDK API requests with a main URL and a backup URL built from the same api path. request
 * adds the shared common parameters and calls requestWithBackup. That method signs whitelisted
 * paths through RequestSigner, rewrites the path in both URLs, and sends with one retry.
 * ApiRequestCallback reports the outcome and, on a connection-level failure, may call requestBgp
 * to send once to the backup URL through BgpRequestCallback. currentApi is read by both callbacks
 * when they record events.
 */
package com.welvaren.sdk.base.util;

import static com.welvaren.sdk.base.login.LoginManager.API_BASE_URL;
import static com.welvaren.sdk.base.login.LoginManager.BGP_BASE_URL;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.sdk.base.net.RequestManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest;
import com.welvaren.xutils.http.client.RetryHandler;

import java.io.IOException;

import org.apache.http.protocol.DefaultedHttpContext;
import org.apache.http.protocol.HttpContext;

public class ApiRequester {

    /**
     * Paths whose requests are signed and whose responses are decoded; matching is by substring of
     * the URL path, and one path appears twice.
     */
    static String[] API_PATHS = {
            "plugin/service/login_init",
            "plugin/notice/load_init",
            "plugin/service/init_config",
            "plugin/notice/load_init",
            "service/pay/type",
            "service/pay/order",
            "service/user/authentication",
            "service/user/authentication_examine",
            "api2/user/oauth/login",
            "api2/user/oauth/reg",
            "api2/user/oauth/nextUser",
            "api2/user/oauth/getSmsForPhoneLogin",
            "api2/user/oauth/getPhoneLoginUsers",
            "api2/user/oauth/phoneLogin",
            "api2/user/oauth/douyinLogin",
            "api2/user/conf/index",
            "service/user/weixin_login",
            "oauth2/temp_login",
            "service/user/auto_login",
            "oauth2/swift_phone_login",
            "service/swiftlogin/get_phone",
            "service/swift_login/get_users",
            "service/swift_login/login",
            "service/pay/appstore",
            "service/pay/app_account_token",
            "service/check/ban",
            "service/user/get_temp_pwd",
            "service/user/change_pwd"
    };

    private static final String TAG = ApiRequester.class.getSimpleName();
    /**
     * Api path of the latest request() call; callbacks read it when recording events, so a later
     * call changes the label used by earlier requests' callbacks.
     */
    String currentApi = "";
    /**
     * True only when the URL's host equals the host of API_BASE_URL and its path contains one of
     * API_PATHS, e.g. a path ending "api2/user/oauth/login" matches, and so would one ending
     * "api2/user/oauth/login_v2".
     */
    private boolean isWhitelistedApi(String url) {
        String domain = Uri.parse(url).getHost();
        String path = Uri.parse(url).getPath();
        if (domain.equals(Uri.parse(API_BASE_URL).getHost())
                && !TextUtils.isEmpty(path)) {
            for (String api : API_PATHS) {
                if (path.contains(api)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Deprecated
    final void requestBgp(Context context, String api, HttpRequest.HttpMethod method2,
            RequestParams rp, RequestCallback callback) {
        HttpUtils http = new HttpUtils();
        http.a(100L);
        http.b(10000);
        http.a(10000);
        // No retries on the backup send, unlike the single retry used for the main send.
        http.a(new RetryPolicy(0));
        http.send(method2, api,
                rp, new BgpRequestCallback(this, callback, context));
    }

    public void request(Context context, String api, HttpRequest.HttpMethod method2, RequestParams rp,
            RequestCallback callback) {
        if (StringUtils.isEmpty(api)) {
            Logger.warn(TAG, "Please check your api, is it valid?");
            return;
        }
        // Set before the null checks, so even a call rejected just below updates the event label.
        currentApi = api;
        if (callback == null || rp == null) {
            Logger.warn(TAG, "Please check your callback or params, are they null?");
            return;
        }

        // Both URLs are plain concatenations of a base and api, with no separator added between
        // them.
        String url = API_BASE_URL + api;
        String bgp = BGP_BASE_URL + api;

        RequestManager.getInstance(context).addCommonParams(rp);

        requestWithBackup(context, url, bgp, method2, rp, callback);

    }


    public void requestWithBackup(Context context, String url, String bgp, HttpRequest.HttpMethod method2,
            RequestParams rp, RequestCallback callback) {
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(bgp)) {
            Logger.warn(TAG, "Please check your url or bgpUrl, are they valid?");
            return;
        }

        if (callback == null || rp == null) {
            Logger.warn(TAG, "Please check your callback or params, are they null?");
            return;
        }

        boolean decrypt = false;
        RequestSigner.SignedRequest routeInfo = null;
        // Signing may move the request to a different path; the new path is forced to start with
        // "/" and swapped into both URLs, so a signed path "x/y" replaces "/service/pay/type" with
        // "/x/y".
        if (isWhitelistedApi(url)) {
            decrypt = true;
            String path = Uri.parse(url).getPath();
            routeInfo = RequestSigner.signRequest(rp, path);
            String signedPath;
            if (!routeInfo.path.startsWith("/")) {
                signedPath = "/" + routeInfo.path;
            } else {
                signedPath = routeInfo.path;
            }
            // The signed parameters replace the originals and are also what any backup request
            // resends.
            rp = routeInfo.request;
            url = url.replace(path, signedPath);
            bgp = bgp.replace(path, signedPath);
        }

        HttpUtils http = new HttpUtils();
        http.a(100L);
        http.b(10000);
        http.a(5000);
        // One retry on the main send, though RetryPolicy still refuses to retry when the context
        // is a DefaultedHttpContext.
        http.a(new RetryPolicy(1));
        http.send(method2, url,
                rp,
                new ApiRequestCallback(
                        this, callback,
                        decrypt, routeInfo,
                        context, bgp,
                        method2, rp));
    }

    /**
     * Retry handler that never retries when the HTTP context is a DefaultedHttpContext, and
     * otherwise defers to RetryHandler with the maxRetry limit.
     */
    private static class RetryPolicy extends RetryHandler {

        RetryPolicy(int maxRetry) {
            super(maxRetry);
        }

        @Override
        public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
            try {
                if (context != null && context instanceof DefaultedHttpContext) {
                    Logger.warn(TAG, "From inner, do not retry!!!");
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.retryRequest(exception, executionCount, context);
        }
    }
}

//END OF FILE[ApiRequester.java]
