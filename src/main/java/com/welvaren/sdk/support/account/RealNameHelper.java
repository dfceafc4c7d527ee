package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.ApiRequester;
import com.welvaren.sdk.support.LoginSupport;
import com.welvaren.sdk.support.callback.ResultListener;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前账号的实名状态（登录后查询，按账号记住最近一次结果）、实名信息提交，以及手机绑定检查。
 */
public class RealNameHelper {

	public static String TAG = RealNameHelper.class.getSimpleName();

	/** 实名查询的结果：服务器的提示、年龄和状态。 */
	public static class RealNameResult {
		public String message = "";
		public int age;
		public int status;
	}

	private static final RealNameHelper INSTANCE = new RealNameHelper();

	private final Map<String, RealNameResult> results = new HashMap<String, RealNameResult>();

	public static RealNameHelper getInstance() {
		return INSTANCE;
	}

	/** 查询当前账号是否已实名；结果给回调，并记在 accountId 下。 */
	public void checkRealName(Context context, String accountId, LoginSupport.ResultCallback callback) {
		callback.onStart();
		RequestParams params = tokenParams();
		params.b("get_info", "age");
		params.b("api_v", "2.0");
		new ApiRequester().request(context, "service/user/authentication_examine", HttpRequest.HttpMethod.GET,
				params, new RealNameCheckCallback(this, callback, accountId, context));
	}

	/** 提交姓名与身份证号：通过 onSuccess(7)，未通过 onSuccess(8)。 */
	public void submitRealName(Context context, String realName, String idCard, LoginSupport.ResultCallback callback) {
		callback.onStart();
		RequestParams params = tokenParams();
		params.b("realname", realName);
		params.b("idcard", idCard);
		params.b("api_v", "2.0");
		new ApiRequester().request(context, "service/user/authentication", HttpRequest.HttpMethod.GET,
				params, new RealNameResultCallback(this, callback, context));
	}

	synchronized void handleCheckResult(String accountId, RealNameResult result) {
		results.put(accountId, result);
	}

	/** 账号最近一次的实名查询结果，没有查过为 null。 */
	public synchronized RealNameResult getResult(String accountId) {
		return results.get(accountId);
	}

	/**
	 * 当前账号是否已绑定手机：onResult(0) 已绑定，onResult(1) 未绑定。
	 */
	public void checkBind(Context context, final ResultListener listener) {
		new PhoneBindManager().queryBindInfo(context, new LoginSupport.ResultCallback() {
			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onSuccess(Object result) {
				listener.onResult(result);
			}

			@Override
			public void onFailure(String message) {
				listener.onError(message);
			}

			@Override
			public void onError(String message) {
				listener.onError(message);
			}
		});
	}

	private static RequestParams tokenParams() {
		RequestParams params = new RequestParams();
		params.b("oauth_token", LoginManager.getInstance().getSession().oauthToken);
		return params;
	}
}
