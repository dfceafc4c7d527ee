package com.welvaren.sdk.support.account.bind;

import android.content.Context;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.support.callback.ResultListener;

/**
 * Binding the account to a phone: the platform's bind page; the listener hears that it opened.
 */
public class BindManager {

	private static final BindManager INSTANCE = new BindManager();

	public static BindManager getInstance() {
		return INSTANCE;
	}

	public void startBind(Context context, ResultListener listener) {
		listener.onStart();
		LoginManager.getInstance().openWebPage(context, "绑定手机", LoginManager.baseUrl + "silence/user/bind", false, true);
	}
}
