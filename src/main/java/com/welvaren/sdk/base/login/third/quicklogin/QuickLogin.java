/*
 * Runs the quick-login flow on top of GzRegisterManager. initialize starts the manager with
 * InitCallback and loads the cached protocol and username state. login reports immediate success
 * when a pre-login has already succeeded, and otherwise installs a PreLoginCallback. prepareLogin
 * starts registration with callbacks for the final result and the account list. preLoginDone is
 * set by PreLoginCallback and cleared by LoginCallback after a successful login.
 */
package com.welvaren.sdk.base.login.third.quicklogin;

import android.content.Context;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.third.LoginListener;
import com.welvaren.sdk.base.login.third.onekey.QuickLoginBase;
import com.welvaren.sdk.base.net.CacheManager;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.ydlog.YDEventLog;

/**
 * 一键登录支持
 *
 */

public class QuickLogin extends QuickLoginBase{

	//是否已经执行预登录
	boolean preLoginDone = false;

	@Override
	public void initialize(Context context) {
		if(context==null){
			return;
		}

		try {
			// Init runs before the cache reads, so an exception from it skips loading
			// protocolShown and cid.
			GzRegisterManager.getInstance().init(context, false, new InitCallback(this));

			protocolShown = CacheManager.getInstance().hasQuickLogin();
			QuickLogin.cid = CacheManager.getInstance().getQuickLoginUserName();
		} catch (Exception e) {

			Logger.error("SsjjQuickLogin", "一键登录初始化异常：" + e.getMessage());
			QuickLogin.initialized = false;
			LoginManager.getInstance().clearLoginState();

			e.printStackTrace();
			YDEventLog.getInstance().logLoginSubNoApi(1, 13, YDEventLog.EventSub.INIT, YDEventLog.EventStat.FAIL,
					YDEventLog.joinParams(new String[]{YDEventLog.formatParam("code", -20002 + ""),
							YDEventLog.formatParam("msg", e.getMessage())}));
		}
	}

	/**
	 * 发起一键登录
	 */
	@Override
	protected void prepareLogin(Context context, LoginListener callback) {
		if(context==null){
			return;
		}

		try {
			GzRegisterManager.getInstance().startRegister(context, new LoginCallback(this, callback), new AccountListCallback(this, callback));
		} catch (Exception e) {
			LoginManager.getInstance().dismissProgress();
			e.printStackTrace();
			if (callback != null) {
				// -20002 is the code used here, in initialize and in login for an exception while
				// starting a step.
				callback.onError(-20002, e.getMessage());
			}
		}
	}

	@Override
	protected void login(final QuickLoginBase.QuickLoginListener callback) {

		Logger.info("SsjjQuickLogin", "是否已preLogin：" + preLoginDone);

		if (preLoginDone) {
			//已经执行过预登录
			if (callback != null) {
				callback.onSuccess(0,ErrorCodes.getMessage(0));
			}
		} else {
			//未执行预登录
			try {
				// Progress is shown before the callback is installed; PreLoginCallback dismisses
				// it only on failure.
				LoginManager.getInstance().showProgress("登录中...");
				//执行预登录
				GzRegisterManager.getInstance().setCallback(new PreLoginCallback(this, callback));
			} catch (Exception e) {
				LoginManager.getInstance().dismissProgress();
				e.printStackTrace();
				if (callback != null) {
					callback.onFailure(-20002, e.getMessage());
				}
			}
		}
	}

	@Override
	protected boolean isSimSupported(Context context) {
		return GzRegisterManager.getInstance().isRegistered();
	}
}
