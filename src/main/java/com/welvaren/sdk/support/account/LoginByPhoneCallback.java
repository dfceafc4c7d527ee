package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.sdk.support.LoginSupport.ResultCallback;

import org.json.JSONObject;

/**
 * 手机短信登录：code 300 成功，onSuccess 得到账号（result）
 */
class LoginByPhoneCallback extends PhoneServiceCallback {

	LoginByPhoneCallback(PhoneService service, ResultCallback listener, Context context) {
		super(service, listener, context, "登录失败，请尝试重新登录");
	}

	@Override
	void onResult(JSONObject resultObj) throws Exception {
		if(resultObj.optInt("code") == 300) {
			listener.onSuccess(resultObj.getJSONObject("result"));
		} else {
			fail(resultObj);
		}
	}
}
