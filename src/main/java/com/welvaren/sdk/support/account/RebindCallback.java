package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.sdk.support.LoginSupport.ResultCallback;

/**
 * 更换绑定的手机号：回复与绑定相同，code 1 成功，onSuccess 得到新绑定的手机号
 */
class RebindCallback extends BindCallback {

	RebindCallback(PhoneService service, ResultCallback listener, Context context) {
		super(service, listener, context, "更换手机号失败，请重新尝试");
	}
}
