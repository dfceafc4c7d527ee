/*
 * Forwards the account list from quick login to the login listener as an update, passing the flag
 * and list through unchanged; a null listener drops it.
 */
package com.welvaren.sdk.base.login.third.quicklogin;

import com.welvaren.sdk.base.login.third.LoginListener;

import java.util.List;

/**
 * 一键登录，获取到账号列表回调
 *
 */

class AccountListCallback implements ListCallback {

	final QuickLogin quickLogin;
	final LoginListener callback;

	AccountListCallback(QuickLogin quickLogin, LoginListener callback) {
		this.quickLogin = quickLogin;
		this.callback = callback;
	}

	@Override
	public void onListResult(String flag, List list) {
		if (callback != null) {
			callback.onUpdate(flag,list);
		}
	}
}
