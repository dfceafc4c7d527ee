/*
 * Handles the phone-number lookup reply as the first step of a chained request. On code 300 it
 * stores the returned phone in the register manager and starts the user fetch with the returned
 * token, handing on the same code and list callbacks. Other codes reach the CodeCallback with the
 * reply's message. A network failure passes the exception code, and an empty reply or parse error
 * gives -3.
 */
package com.welvaren.sdk.base.login.third.quicklogin;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.sdk.base.util.Logger;

import org.json.JSONObject;

/**
 * 一键登录获取手机号码回调
 *
 */

class PhoneNumberCallback extends RequestCallback {

	private final GzRegisterManager owner;
	private final Context context;
	private final CodeCallback callback;
	private final ListCallback listCallback;

	PhoneNumberCallback(GzRegisterManager owner, Context context, CodeCallback callback, ListCallback listCallback) {
		this.owner = owner;
		this.context = context;
		this.callback = callback;
		this.listCallback = listCallback;
	}

	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException error, String strMsg) {
		super.onFailure(error, strMsg);

		if (callback != null) {
			callback.onCodeResult(error.getExceptionCode(), "网络连接失败，请检查网络设置");
		}
	}


	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo responseInfo) {
		super.onSuccess(responseInfo);

		if (responseInfo != null) {
			String result = (String) responseInfo.result;
			Logger.info("getPhoneNumber ret received");
			if (!TextUtils.isEmpty(result)) {
				try {
					Logger.info("GzQuickRegisterManager","获取手机号返回结果：已接收");
					JSONObject resultJson = new JSONObject(result);
					String code = resultJson.optString("code");

					switch (code) {
						case "300":
							if (resultJson.has("result")) {
								JSONObject subJson = resultJson.getJSONObject("result");

								owner.cid = subJson.optString("phone");
								// The token stays local: it is passed to fetchUsers and only a
								// mask is written to the log.
								String token = subJson.optString("swift_token");

								Logger.info("GzQuickRegisterManager","获取到的手机号：" + owner.cid);
								Logger.info("GzQuickRegisterManager","获取到的校验码：***");

								// This branch makes no CodeCallback call itself; results come from
								// fetchUsers.
								owner.fetchUsers(context, token, callback, listCallback);
							}

							break;
						case "1003":
						case "1004":
						case "1008":
						case "1005":
						case "1006":
						case "1007":
						case "1000":
						case "1001":
						case "1002":
						default:
							if (callback != null) {
								String message = resultJson.optString("message");
								// A non-numeric or missing code makes parseInt throw, which the
								// catch turns into -3.
								callback.onCodeResult(Integer.parseInt(code), message);
							}
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onCodeResult(-3, "参数解析失败");
					}
				}
			} else {
				if (callback != null) {
					callback.onCodeResult(-3, "网络请求返回为空");
				}
			}
		} else {
			if (callback != null) {
				callback.onCodeResult(-3, "网络请求返回为空");
			}
		}
	}
}
