package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.ApiRequester;
import com.welvaren.sdk.support.LoginSupport;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest;

/**
 * 当前账号的手机绑定信息与退出登录（服务器端）。查询到的绑定手机号保存在 phone。
 */
public class PhoneBindManager implements LoginSupport {

	final String logTag = PhoneBindManager.class.getSimpleName();
	String phone = "";

	/**
	 * 查询绑定信息：已绑定 onSuccess(0)（phone 为绑定的手机号），未绑定 onSuccess(1)。
	 */
	public void queryBindInfo(Context context, ResultCallback listener) {
		listener.onStart();
		phone = "";
		new ApiRequester().request(context, "/silence/user/bind_info", HttpRequest.HttpMethod.GET, tokenParams(),
				new BindPhoneCallback(this, listener, context));
	}

	/**
	 * 退出登录：服务器让该账号在所有设备上失效。
	 */
	public void logout(Context context, ResultCallback listener) {
		listener.onStart();
		new ApiRequester().request(context, "/silence/user/logout", HttpRequest.HttpMethod.GET, tokenParams(),
				new LogoutCallback(this, listener, context));
	}

	private static RequestParams tokenParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.b("oauth_token", LoginManager.getInstance().getSession().oauthToken);
		return requestParams;
	}
}
