package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.sdk.base.util.ErrorMessages;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.LoginSupport.ResultCallback;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONObject;

/**
 * PhoneService 的 JSON 回复回调：网络失败、空回复、坏 JSON 交给 onError，
 * 回复对象交给子类的 onResult；失败时显示服务器的 message，没有时用 failText。
 */
abstract class PhoneServiceCallback extends RequestCallback {

	final PhoneService service;
	final ResultCallback listener;
	final Context context;
	final String failText;

	PhoneServiceCallback(PhoneService service, ResultCallback listener, Context context, String failText) {
		super();
		this.service = service;
		this.listener = listener;
		this.context = context;
		this.failText = failText;
	}

	abstract void onResult(JSONObject resultObj) throws Exception;

	/** 服务器拒绝：显示它的 message。 */
	final void fail(JSONObject resultObj) {
		String message = resultObj.optString("message");
		listener.onError(StringUtils.isEmpty(message) ? failText : message);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		Logger.debug(service.logTag, "onFailure：" + msg);
		listener.onError(ErrorMessages.getMessage(this.context, msg, failText));
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		super.onSuccess(response);
		Logger.debug(service.logTag, "onSuccess");
		try {
			String result = null == response ? null : (String) response.result;
			Logger.debug(service.logTag, "result is " + result);
			if(!StringUtils.isEmpty(result)) {
				onResult(new JSONObject(result));
			} else {
				listener.onError("获取数据失败，请重新尝试");
			}
		} catch (Exception e) {
			listener.onError("获取数据失败，请重新尝试");
		}
	}
}
