package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.sdk.support.LoginSupport.ResultCallback;

import org.json.JSONObject;

/**
 * 检测手机号是否已被使用：code 1 已使用，0 未使用，分别以 1、0 交给 onSuccess
 */
class DetectPhoneCallback extends PhoneServiceCallback {

	DetectPhoneCallback(PhoneService service, ResultCallback listener, Context context) {
		super(service, listener, context, "手机号检测失败，请重新尝试");
	}

	@Override
	void onResult(JSONObject resultObj) throws Exception {
		int code = resultObj.optInt("code", -1);
		if(code == 1 || code == 0) {
			listener.onSuccess(code);
		} else {
			fail(resultObj);
		}
	}
}
