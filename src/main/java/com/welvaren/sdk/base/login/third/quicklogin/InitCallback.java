/*
 * Handles the quick-login initialisation result. Code 0 sets the shared static initialized flag to
 * true and starts the card-support check. Any other code sets it to false and clears login state.
 * Both outcomes are logged and reported as INIT events carrying code and msg.
 */
package com.welvaren.sdk.base.login.third.quicklogin;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.ydlog.YDEventLog;

/**
 * 一键登录，初始化结果回调
 *
 */
class InitCallback implements CodeCallback {

	final QuickLogin quickLogin;

	InitCallback(QuickLogin quickLogin){
		this.quickLogin = quickLogin;
	}

	@Override
	public void onCodeResult(int code, String msg) {
		// Only 0 counts as success; every non-zero code, negative ones included, takes the failure
		// branch.
		if (code == 0) {
			//初始化成功
			QuickLogin.initialized = true;
			quickLogin.checkCardSupport();
			Logger.info("SsjjQuickLogin","一键登录初始化成功，code：" + code + "，msg:" + msg);
			YDEventLog.getInstance().logLoginSubNoApi(1, 13, YDEventLog.EventSub.INIT, YDEventLog.EventStat.SUCC,
					YDEventLog.joinParams(new String[]{YDEventLog.formatParam("code", code + ""),
							YDEventLog.formatParam("msg", msg)}));
		} else {
			//初始化失败
			QuickLogin.initialized = false;
			LoginManager.getInstance().clearLoginState();

			Logger.error("SsjjQuickLogin","一键登录初始化失败，code：" + code + "，msg:" + msg);
			YDEventLog.getInstance().logLoginSubNoApi(1, 13, YDEventLog.EventSub.INIT, YDEventLog.EventStat.FAIL,
					YDEventLog.joinParams(new String[]{YDEventLog.formatParam("code", code + ""),
							YDEventLog.formatParam("msg", msg)}));
		}

	}
}
