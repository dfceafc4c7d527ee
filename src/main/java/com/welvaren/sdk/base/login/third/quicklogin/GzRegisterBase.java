package com.welvaren.sdk.base.login.third.quicklogin;

import android.content.Context;

import com.welvaren.sdk.RequestParams;

/**
 * 一键登录注册基类：一个运营商 SDK 的初始化、预登录、授权页，以及它给服务端请求添加的参数。
 * The operator listeners write swiftToken (request id), accountName (operator) and status
 * (expiry) as the SDK answers.
 */
public abstract class GzRegisterBase {

    public String swiftToken;
    public String accountName;
    public int status;

    /** Opens the operator's auth page; the login result goes to callback (300 = success). */
    public abstract void startRegister(Context context, CodeCallback callback, ListCallback listCallback);

    /** Inits the operator SDK with params appId, appSecret, isDebug; 0 = success. */
    public abstract void initRegister(Context context, RequestParams params, CodeCallback callback);

    /** Starts the pre-login; 0 = success. */
    public abstract void setCallback(CodeCallback callback);

    /** The operator's codes for the phone-number request. */
    protected abstract void addRequestParams(com.welvaren.xutils.http.RequestParams params);

    /** The operator's codes for the login request. */
    protected abstract void addLoginParams(com.welvaren.xutils.http.RequestParams params);

    /** Whether the operator SDK is in the app. */
    protected abstract boolean isRegistered();

    /** Closes the operator's auth page. */
    protected abstract void reset();
}
