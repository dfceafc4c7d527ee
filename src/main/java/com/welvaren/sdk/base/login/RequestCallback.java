package com.welvaren.sdk.base.login;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/**
 * Base of the SDK's request callbacks. Subclasses override what they need; a caller that lost
 * interest marks the callback cancelled and the subclass checks {@link #isCancelled()}.
 */
public class RequestCallback extends RequestCallBack {

    private volatile boolean cancelled;

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
