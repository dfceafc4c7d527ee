/*
 * Records the pre-login result. Code 0 sets preLoginDone and calls onSuccess. Any other code
 * dismisses progress, clears preLoginDone and calls onFailure with the same code and msg.
 */
package com.welvaren.sdk.base.login.third.quicklogin;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.third.onekey.QuickLoginBase;
import com.welvaren.sdk.base.util.Logger;

/**
 * 预登录回调
 *
 */

class PreLoginCallback implements CodeCallback {

	private final QuickLogin quickLogin;
	final QuickLoginBase.QuickLoginListener callback;

	PreLoginCallback(QuickLogin quickLogin,QuickLoginBase.QuickLoginListener callback){
		this.quickLogin = quickLogin;
		this.callback = callback;
	}

	@Override
	public void onCodeResult(int code, String msg) {
		if (code == 0) {
			//预登录成功
			quickLogin.preLoginDone = true;
			Logger.info("SsjjQuickLogin","一键登录预登录成功:code:" + code + ",msg:" + msg);
			if (callback != null) {
				callback.onSuccess(code,msg);
			}
		} else {
			//预登录失败
			LoginManager.getInstance().dismissProgress();
			quickLogin.preLoginDone = false;
			Logger.info("SsjjQuickLogin","一键登录预登录失败:code:" + code + ",msg:" + msg);
			if (callback != null) {
				callback.onFailure(code,msg);
			}
		}
	}
}
