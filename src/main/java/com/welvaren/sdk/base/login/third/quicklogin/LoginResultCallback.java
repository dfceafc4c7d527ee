/*
 * Parses the login HTTP reply and reports it through a CodeCallback. A success or failure stat is
 * logged first. Code 300 then copies the result object's values into the shared GzRegisterManager
 * and passes that object as JSON text with code 300. Any other code is parsed as an integer and
 * passed with the reply's message. A network failure passes the exception code, and an empty or
 * null reply or any parse error gives -3.
 */
package com.welvaren.sdk.base.login.third.quicklogin;

import android.text.TextUtils;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.ydlog.YDEventLog;

import org.json.JSONObject;

/**
 * 一键登录最后回调
 *
 */

class LoginResultCallback extends RequestCallback {

	final GzRegisterManager info;
	final CodeCallback callback;

	LoginResultCallback(GzRegisterManager info, CodeCallback callback) {
		this.info = info;
		this.callback = callback;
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
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject resultJson = new JSONObject(result);
					// optString gives an empty string when code is absent, so such a reply logs
					// FAIL here and then fails parseInt below.
					String code = resultJson.optString("code");
					Logger.info("GzQuickRegisterManager","一键登录返回结果 code：" + code);

					if(code.equals("300")){
						YDEventLog.getInstance().logLoginStat(LoginManager.getInstance().getLoginType(),
								13, YDEventLog.EventStat.SUCC,
								"");
					}else {
						YDEventLog.getInstance().logLoginStat(LoginManager.getInstance().getLoginType(),
								13, YDEventLog.EventStat.FAIL,
								YDEventLog.joinParams(new String[]{YDEventLog.formatParam("code", code + ""),
										YDEventLog.formatParam("result", result)}));
					}
					switch (code) {
						case "300":
							if (resultJson.has("result")) {
								JSONObject subJson = resultJson.getJSONObject("result");
								info.phone = subJson.optString("suid");
								info.sign = subJson.optString("username");
								info.token = subJson.optString("access_token");
								info.uid = subJson.optString("refresh_token");
								info.nick = subJson.optString("verifytoken");
								info.loginType = subJson.optString("autoStr");
								info.clientSecret = subJson.optString("bind_phone");
								info.codeType = subJson.optInt("expires_in");
								info.appKey = subJson.optString("needForcePwd");
								info.deviceId = subJson.optString("is_new_reg");

								if (callback != null) {
									// The JSON text form is what LoginCallback parses when it
									// receives 300.
									callback.onCodeResult(300, subJson.toString());
								}
							}
							break;
						case "1003":
						case "1004":
						case "1008":
						case "1009":
						case "1010":
						case "1011":
						case "1005":
						case "1006":
						case "1007":
						case "1000":
						case "1001":
						case "1002":
						case "1012":
						// The listed codes share the default path; none of them gets special
						// handling.
						default:
							if (callback != null) {
								String message = resultJson.optString("message");
								// A non-numeric code such as "ok" makes parseInt throw
								// NumberFormatException, which ends in the catch with -3 after a
								// FAIL stat was already logged above.
								callback.onCodeResult(Integer.parseInt(code), message);
							}
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();

					YDEventLog.getInstance().logLoginStat(LoginManager.getInstance().getLoginType(),
							13, YDEventLog.EventStat.FAIL,
							YDEventLog.joinParams(new String[]{YDEventLog.formatParam("code", -3 + ""),
									YDEventLog.formatParam("msg", "参数解析失败")}));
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
