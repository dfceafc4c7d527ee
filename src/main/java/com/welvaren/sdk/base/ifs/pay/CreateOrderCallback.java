/*
 * Handles the response to an order-creation request: an event is logged for both outcomes, the
 * signed body is unwrapped with the signature from the request's signing config, and the outcome
 * goes to the OrderCallback. An empty unwrapped body, or one for which parseHtmlError returns
 * non-empty text, fails with code 0. Otherwise the caller gets the unwrapped body and FnSdkBridge
 * is told the order id parsed from it.
 */
package com.welvaren.sdk.base.ifs.pay;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.util.ErrorMessages;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.util.RequestSigner;
import com.welvaren.sdk.base.ydlog.YDEventLog;
import com.welvaren.sdk.fn.FnSdkBridge;

/**
 * 获取商品下单数据回调
 */
class CreateOrderCallback extends PayModelImpl.BaseRequestCallback{
	
	final PayModelImpl payModel;
	final OrderCallback callback;
	//签名配置
	final RequestSigner.SignedRequest config;
	final Context context;

	CreateOrderCallback(PayModelImpl payModel, OrderCallback cb,RequestSigner.SignedRequest config,Context context){
		this.payModel = payModel;
		callback = cb;
		this.config = config;
		this.context = context;
	}
	
	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException ex, String errorMsg) {
		// The failure event is logged before the null check, so it is recorded even when no
		// OrderCallback was given.
		YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY, YDEventLog.EventSub.API_PAYORDER, "", YDEventLog.EventStat.FAIL, YDEventLog.formatParam("msg", errorMsg));
		if(callback != null){
			String msg = "订单信息为空\n" + errorMsg;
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
		YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY, YDEventLog.EventSub.API_PAYORDER, "", YDEventLog.EventStat.SUCC, YDEventLog.formatParam("result", (String) response.result));
		if(callback!= null){
			String ret = (String) response.result;
			// config.signature from the signed request is handed to parseResponse, and only the
			// data field of its result is used from here on, both for the emptiness checks and for
			// the value passed to the caller.
			RequestSigner.ParseResult signedResponse = RequestSigner.parseResponse(ret, config.signature);
			ret = signedResponse.data;
			Logger.log("get order ret：" + ret);
			if(TextUtils.isEmpty(ret)){
				callback.onFailure(0, "订单信息为空");
			} else {
				if(!TextUtils.isEmpty(PayModelImpl.parseHtmlError(ret))){
					callback.onFailure(0, "订单信息错误");
				} else {
					// The caller is told of success before the bridge is notified, so a throw from
					// parseOrderId cannot undo the success already delivered.
					callback.onSuccess(ret);
					FnSdkBridge.getInstance().notifyCreateOrder(payModel.parseOrderId(ret));
				}
			}
		}
	}
}
