package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.sdk.base.util.ErrorMessages;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.LoginSupport.ResultCallback;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONObject;

/**
 * 绑定信息查询回调
 */
class BindPhoneCallback extends RequestCallback {

	final PhoneBindManager manager; 
	final ResultCallback listener;
	final Context context;
	
	BindPhoneCallback(PhoneBindManager manager, ResultCallback listener, Context context) {
		super();
		this.manager = manager;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		Logger.debug(manager.logTag, "onFailure：" + msg);
		// msg is passed to ErrorMessages together with a default text for when no mapped message
		// applies.
		listener.onError(ErrorMessages.getMessage(this.context, msg, "绑定信息获取失败，请尝试重新获取"));
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		super.onSuccess(response);
		Logger.debug(manager.logTag, "onSuccess");
		try {
			if(null != response) {
				String result = (String) response.result;
				Logger.debug(manager.logTag, "result is " + result);
				if(!com.welvaren.common.utils.tool.StringUtils.isEmpty(result)) {
					JSONObject resultObj = new JSONObject(result);
					// A body without "code", or with a code other than 0 or 1, is reported as
					// an error. A missing "data" object throws and ends in the catch as a generic
					// error.
					if(resultObj.has("code")) {
						int code = resultObj.getInt("code");
						Logger.debug(manager.logTag, "detect bind account code is " + code);
						// Code 1 stores the bound phone on the manager and reports 0. An empty
						// bind_phone is reported as an error.
						if(code == 1) { // 已绑定手机
							final String phone = resultObj.getJSONObject("data").getString("bind_phone");
							if(!com.welvaren.common.utils.tool.StringUtils.isEmpty(phone)) {
								manager.phone = phone;
								listener.onSuccess(0);
							} else {
								listener.onError("获取数据失败，请重新尝试");
							}
						} else if(code == 0) { // 未绑定手机
							// onSuccess(1) means no phone is bound.
							listener.onSuccess(1);
						} else {
							listener.onError("获取数据失败，请重新尝试");
						}
					} else {
						listener.onError("获取数据失败，请重新尝试");
					}
				} else {
					listener.onError("获取数据失败，请重新尝试"); 
				}
			} else {
				listener.onError("获取数据失败，请重新尝试"); 
			}
		} catch (Exception e) {
			listener.onError("获取数据失败，请重新尝试");
		}
	}
}
