/*
 * Maps the login_init response onto an IRealResultCallback: transport failure gives onFail(-1), a
 * null response or empty body gives onFail with the status code or -1, and a non-empty body gives
 * onSuccess tagged "login_init" with the raw body.
 */
package com.welvaren.sdk.base.login.realname;

import android.text.TextUtils;

import com.lanvelor.common.realname.IRealResultCallback;
import com.welvaren.sdk.base.login.RequestCallback;

class LoginInitCallback extends RequestCallback {

	final RealNameProvider provider;
	
	final IRealResultCallback callback;
	
	LoginInitCallback(RealNameProvider realNameProvider, IRealResultCallback callback) {
		provider = realNameProvider;
		this.callback = callback;
	}
	
	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException ex, String msg) {
		super.onFailure(ex, msg);
		callback.onFail(-1, msg);
	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo response) {
		super.onSuccess(response);
		if (null == response || TextUtils.isEmpty((CharSequence) response.result)) {
			callback.onFail(null == response ? -1 : response.statusCode, "获取数据失败，请重新尝试");
		} else {
			callback.onSuccess(response.statusCode, "", "login_init", response.result);
		}
	}
}
