package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.sdk.support.LoginSupport.ResultCallback;

import org.json.JSONObject;

/**
 * 绑定手机号：code 1 成功，onSuccess 得到绑定的手机号
 */
class BindCallback extends PhoneServiceCallback {

	BindCallback(PhoneService service, ResultCallback listener, Context context) {
		this(service, listener, context, "绑定失败，请尝试重新绑定");
	}

	BindCallback(PhoneService service, ResultCallback listener, Context context, String failText) {
		super(service, listener, context, failText);
	}

	@Override
	void onResult(JSONObject resultObj) throws Exception {
		if(resultObj.optInt("code") == 1) {
			listener.onSuccess(resultObj.getJSONObject("data").getString("bind_phone"));
		} else {
			fail(resultObj);
		}
	}
}
