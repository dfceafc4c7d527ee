package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.sdk.support.LoginSupport.ResultCallback;

import org.json.JSONObject;

/**
 * 解绑手机号：code 1 成功
 */
class UnbindCallback extends PhoneServiceCallback {

	UnbindCallback(PhoneService service, ResultCallback listener, Context context) {
		super(service, listener, context, "解绑失败，请尝试重新解绑");
	}

	@Override
	void onResult(JSONObject resultObj) throws Exception {
		if(resultObj.optInt("code") == 1) {
			listener.onSuccess((Object) null);
		} else {
			fail(resultObj);
		}
	}
}
