package com.welvaren.sdk.base.login.realname;

import android.text.TextUtils;

import com.lanvelor.common.realname.IRealResultCallback;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.login.RequestCallback;

/**
 * Forwards the authentication_examine response, logging the raw body first.
 */
class ExamineAuthCallback extends RequestCallback {

	final RealNameProvider provider;
	
	final IRealResultCallback callback;
	
	ExamineAuthCallback(RealNameProvider realNameProvider, IRealResultCallback callback) {
		provider = realNameProvider;
		this.callback = callback;
	}
	
	@Override
	public void onFailure(com.welvaren.xutils.c.b ex, String s1) {
		super.onFailure(ex, s1);
		// Network failures always report code -1.
		callback.onFail(-1, s1);
	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.f response) {
		super.onSuccess(response);
		// A null response would throw on response.d, so only the empty-body case reports cleanly.
		if (null == response || TextUtils.isEmpty((CharSequence) response.a)) {
			callback.onFail(response.d, "获取数据失败，请重新尝试");
		} else {
			Logger.log((String) response.a);
			callback.onSuccess(response.d, "", "authentication_examine", response.a);
		}
	}
}
