/*
 * Turns the final quick-login code into listener calls. Code 300 clears preLoginDone and hands the
 * parsed JSON result on through onErrorWithData with 200. Code 80105 is only logged. Any other
 * code dismisses progress, resets the register manager and reports onError.
 */
package com.welvaren.sdk.base.login.third.quicklogin;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.third.LoginListener;
import com.welvaren.sdk.base.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录代理回调
 *
 */
class LoginCallback implements CodeCallback {

	private final QuickLogin quickLogin;
	final LoginListener callback;

	LoginCallback(QuickLogin quickLogin, LoginListener callback) {
		this.quickLogin = quickLogin;
		this.callback = callback;
	}

	@Override
	public void onCodeResult(int code, String msg) {
		if (code == 300) {
			//登录成功
			quickLogin.preLoginDone = false;
			Logger.info("SsjjQuickLogin","一键登录成功:uid:" + GzRegisterManager.getInstance().getPhone() + ",token:***refreshToken:***");

			try {
				JSONObject loginResult = new JSONObject(msg);
				if (callback != null) {
					callback.onErrorWithData(200, "register suc",loginResult);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (code == 80105) {
			//当前手机下已经绑定多个账号，显示账号选择列表
			Logger.error("当前手机下已经绑定多个账号，显示账号选择列表");
		} else {
			//登录失败
			LoginManager.getInstance().dismissProgress();

			GzRegisterManager.getInstance().reset();

			if (callback != null) {
				callback.onError(code, msg);
			}

			Logger.error("SsjjQuickLogin","一键登录失败:code:" + code + ",msg:" + msg);
		}
	}
}
