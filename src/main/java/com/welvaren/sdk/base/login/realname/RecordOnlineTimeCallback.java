/*
 * Turns the online-time record response into IRealResultCallback calls: -1 on a transport failure,
 * the status code or -1 on an empty body, and on a non-empty body a new provider ticket followed
 * by success tagged "record_online_time".
 */
package com.welvaren.sdk.base.login.realname;

import android.text.TextUtils;

import com.lanvelor.common.realname.IRealResultCallback;
import com.welvaren.sdk.base.login.RequestCallback;

class RecordOnlineTimeCallback extends RequestCallback {

	final RealNameProvider provider;
	
	final IRealResultCallback callback;
	
	RecordOnlineTimeCallback(RealNameProvider realNameProvider, IRealResultCallback callback) {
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
			// 每次请求完都重新生成ticket
			provider.ticket = provider.generateTicket();
			callback.onSuccess(response.statusCode, "", "record_online_time", response.result);
		}
	}
}
