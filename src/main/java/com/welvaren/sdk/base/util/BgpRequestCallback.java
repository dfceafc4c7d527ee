/*
 * Reports the outcome of a backup request sent by ApiRequester.requestBgp to the caller's
 * RequestCallback. On failure it records a "bgp_f" event with the cause's class name; on success
 * it records "bgp_s" with empty detail, both under requester.currentApi. The response is passed on
 * unchanged, with no decoding step.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;

import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

class BgpRequestCallback extends RequestCallBack {

    final ApiRequester requester;
    final RequestCallback callback;
    final Context context;
    BgpRequestCallback(ApiRequester requester, RequestCallback requestCallback, Context ctx) {
        this.requester = requester;
        this.callback = requestCallback;
        this.context = ctx;
    }

    public void onFailure(HttpException e, String msg) {
        if (e != null && e.getCause() != null) {
            EventManager.recordEvent(context, requester.currentApi, "bgp_f", e.getCause().getClass().getSimpleName());
        }
        if (callback != null)
            callback.onFailure(e, msg);
    }

    public void onStart() {
        super.onStart();
        if (callback != null) {
            // The URL is set before onStart, in the same order ApiRequestCallback uses.
            callback.setRequestUrl(getRequestUrl());
            callback.onStart();
        }
    }

    public void onSuccess(ResponseInfo obj) {
        EventManager.recordEvent(context, requester.currentApi, "bgp_s", "");
        if (callback != null)
            callback.onSuccess(obj);
    }
}

//END OF FILE[BgpRequestCallback.java]
