/*
 * Bridges one HTTP request's lifecycle events to a caller's RequestCallback, recording events on
 * failure and decoding signed responses on success. A failure whose HttpException code is not
 * positive is sent again once through ApiRequester.requestBgp to the backup URL when
 * BgpManager.isBgpAvailable returns false, and that send reports to the same callback. The decrypt
 * flag and routeInfo are set together by ApiRequester.requestWithBackup.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;

import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpRequest;

class ApiRequestCallback extends RequestCallBack {

    final ApiRequester requester;
    final RequestCallback callback;
    final boolean decrypt;
    /**
     * Signing result from RequestSigner; it is non-null whenever decrypt is true, since its
     * signature is needed to decode the response.
     */
    final RequestSigner.SignedRequest routeInfo;
    final Context context;
    final String fallbackUrl;
    final HttpRequest.HttpMethod method;
    /**
     * Parameters to resend to fallbackUrl; when signing applied, these are the already signed
     * parameters.
     */
    final RequestParams fallbackRequest;

    ApiRequestCallback(
            ApiRequester requester,
            RequestCallback callback,
            boolean isDecrypt,
            RequestSigner.SignedRequest routeInfo,
            Context ctx,
            String fallbackUrl,
            HttpRequest.HttpMethod method,
            RequestParams fallbackRequest) {
        this.requester = requester;
        this.callback = callback;
        this.decrypt = isDecrypt;
        this.routeInfo = routeInfo;
        this.context = ctx;
        this.fallbackUrl = fallbackUrl;
        this.method = method;
        this.fallbackRequest = fallbackRequest;
    }

    public void onCancelled() {
        super.onCancelled();
        if (callback != null)
            callback.onCancelled();
    }

    public void onFailure(HttpException exception, String msg) {
        if (exception != null) {
            // A positive code takes the plain failure path: the cause's class name is recorded
            // under "sy_f_ec" for the current api, and the error goes straight to the caller.
            if (exception.getExceptionCode() > 0) {
                if (exception.getCause() != null) {
                    EventManager.recordEvent(context, requester.currentApi, "sy_f_ec", exception.getCause().getClass()
                            .getSimpleName());
                }
                if (callback != null) {
                    callback.onFailure(exception, msg);
                }
            } else {
                if (exception.getCause() != null) {
                    EventManager.recordEvent(context, requester.currentApi, "sy_f_ur", exception.getCause().getClass()
                            .getSimpleName());
                }
                /**
                 * 未集成防屏蔽(BGP)库时，改用备用地址重新请求
                 */
                if (!BgpManager.isBgpAvailable()) {
                    // The backup request reuses the same method, parameters and callback, so the
                    // caller sees the backup's outcome instead of this failure.
                    requester.requestBgp(context, fallbackUrl, method, fallbackRequest, callback);
                } else {
                    callback.onFailure(exception, msg);
                }
            }
        }
    }

    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        if (callback != null)
            callback.onLoading(total, current, isUploading);
    }

    public void onStart() {
        super.onStart();
        if (callback != null) {
            // The request URL is handed over before onStart, so the caller already knows it when
            // its start handler runs.
            callback.setRequestUrl(getRequestUrl());
            callback.onStart();
        }
    }

    public void onSuccess(ResponseInfo response2) {
        if (callback != null) {
            if (decrypt) {
                // The raw string body is replaced by the data decoded with the signing signature,
                // so the caller receives the decoded payload, not the wire text.
                response2.result = RequestSigner.parseResponse((String) response2.result, routeInfo.signature).data;
            }
            callback.onSuccess(response2);
        }
    }
}

//END OF FILE[ApiRequestCallback.java]
