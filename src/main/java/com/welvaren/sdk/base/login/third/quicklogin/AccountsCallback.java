package com.welvaren.sdk.base.login.third.quicklogin;

import android.content.Context;

import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键登录获取手机号下账号列表回调：{"code":"300","result":{"users":[{"username":...},...]}}
 */
class AccountsCallback extends RequestCallback {

	private final GzRegisterManager owner;
	private final Context context;
	private final String swiftToken;
	private final CodeCallback callback;
	private final ListCallback listCallback;

	AccountsCallback(GzRegisterManager owner, Context context, String swiftToken, CodeCallback callback,
			ListCallback listCallback) {
		this.owner = owner;
		this.context = context;
		this.swiftToken = swiftToken;
		this.callback = callback;
		this.listCallback = listCallback;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (callback != null) {
			callback.onCodeResult(error.getExceptionCode(), "网络连接失败，请检查网络设置");
		}
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		String result = responseInfo == null ? null : (String) responseInfo.result;
		List<String> users = new ArrayList<String>();
		try {
			JSONObject json = new JSONObject(result);
			if (!"300".equals(json.optString("code"))) {
				if (callback != null) {
					callback.onCodeResult(Integer.parseInt(json.optString("code")), json.optString("message"));
				}
				return;
			}
			JSONObject sub = json.optJSONObject("result");
			JSONArray list = sub == null ? null : sub.optJSONArray("users");
			for (int i = 0; list != null && i < list.length(); i++) {
				users.add(list.getJSONObject(i).optString("username"));
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.onCodeResult(-3, "参数解析失败");
			}
			return;
		}
		if (users.size() > 1) {
			if (callback != null) {
				callback.onCodeResult(80105, ErrorCodes.getMessage(80105));
			}
			if (listCallback != null) {
				listCallback.onListResult(owner.cid, users);
			}
			return;
		}
		owner.login(context, swiftToken, users.isEmpty() ? "" : users.get(0), callback);
	}
}
