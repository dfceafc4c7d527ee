/*
 * Relays the result of a balance query to an OrderCallback: a transport failure becomes onFailure
 * with code 0 and a message, and a response with a non-empty body becomes onSuccess with the raw
 * body text.
 */
package com.welvaren.sdk.base.ifs.pay;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.util.ErrorMessages;

/**
 * 获取余额回调
 */
class BalanceQueryCallback extends PayModelImpl.BaseRequestCallback{
	final PayModelImpl payModel;
	final OrderCallback callback;
	final Context context;
	
	BalanceQueryCallback(PayModelImpl service, OrderCallback cb, Context context) {
		payModel = service;
		callback = cb;
		this.context = context;
	}
	
	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException ex, String errorMsg) {
		if(callback != null){
			String msg = "余额查询为空\n" + errorMsg;
			// A positive code parsed from the error text swaps the default message, the fixed
			// prefix plus raw error, for the localized text of that code.
			int code = ErrorMessages.parseCode(errorMsg);
			if(code > 0){
				msg = ErrorMessages.getMessage(context,code);
			}
			callback.onFailure(0, msg);
		}
	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo response) {
		super.onSuccess(response);
		if(callback!= null){
			String ret = (String) response.result;
			if(TextUtils.isEmpty(ret)){
				callback.onFailure(0, "余额查询为空");
			} else {

				callback.onSuccess(ret);
			}
		}
	}
}
