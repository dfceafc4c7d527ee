/*
 * Handles the server reply to a logout request for a ResultCallback. Transport failures go through
 * ErrorMessages with a logout-specific fallback text. A reply body of exactly "1" gives onSuccess
 * with a null argument. Every other outcome, including a null response, an empty body or an
 * exception while reading, calls onError.
 */
package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.sdk.base.util.ErrorMessages;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.LoginSupport.ResultCallback;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

/**
 * 退出账号回调
 */
class LogoutCallback extends RequestCallback {

	final PhoneBindManager manager; 
	final ResultCallback listener;
	final Context context;
	
	LogoutCallback(PhoneBindManager manager, ResultCallback listener, Context context) {
		super();
		this.manager = manager;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		Logger.debug(manager.logTag, "onFailure：" + msg);
		// Passes the raw failure message and a default text to ErrorMessages.getMessage; whatever
		// it returns is the error given to the listener.
		listener.onError(ErrorMessages.getMessage(this.context, msg, "退出登录失败，请尝试重新退出"));
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		super.onSuccess(response);
		Logger.debug(manager.logTag, "onSuccess");
		try {
			if(null != response) {
				// The cast expects a String result; a non-String result throws ClassCastException,
				// which the catch below reports as the generic error.
				String result = (String) response.result;
				Logger.debug(manager.logTag, "result is " + result);
				if(!com.welvaren.common.utils.tool.StringUtils.isEmpty(result)) {
					// The body is a plain "1" or "0", not JSON. Any other non-empty body is reported
					// as a failure.
					if("1".equals(result)) {
						listener.onSuccess((Object) null);
					} else {
						listener.onError("退出登录失败，请尝试重新退出");
					}
				} else {
					listener.onError("获取数据失败，请重新尝试"); 
				}
			} else {
				listener.onError("获取数据失败，请重新尝试"); 
			}
		} catch (Exception e) {
			listener.onError("获取数据失败，请重新尝试");
		}
	}
}
