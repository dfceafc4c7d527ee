package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.support.callback.ResultListener;

/**
 * The account checks before a payment of a senseless (device) login: whether the account must be
 * bound to a phone first (1) or not (0).
 */
public class RealNameHelper {

	static final String TAG = "RealNameHelper";

	private static final RealNameHelper INSTANCE = new RealNameHelper();

	public static RealNameHelper getInstance() {
		return INSTANCE;
	}

	public void checkBind(Context context, ResultListener listener) {
		listener.onStart();
		LoginManager.UserInfo user = LoginManager.getInstance().getUserInfo();
		if (user == null) {
			listener.onError("请先登录");
		} else {
			listener.onResult(Integer.valueOf(user.isTempUser() ? 1 : 0));
		}
	}
}
