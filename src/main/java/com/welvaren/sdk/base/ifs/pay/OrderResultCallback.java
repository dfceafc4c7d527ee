package com.welvaren.sdk.base.ifs.pay;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.util.ErrorMessages;
import com.welvaren.sdk.base.ydlog.YDEventLog;

import org.json.JSONObject;

/**
 * Handles the pay result response and maps the server code to success or to the tip given at
 * construction.
 */
class OrderResultCallback extends PayModelImpl.BaseRequestCallback{

	final PayModelImpl payModel;
	
	final OrderCallback callback;
	
	final Context context;

	final String resultTip;
	
	OrderResultCallback(PayModelImpl payModel, OrderCallback cb, String tips, Context context){
		this.payModel = payModel;
		callback = cb;
		resultTip = tips;
		this.context = context;
	}
	
	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException ex, String errorMsg) {
		YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY, YDEventLog.EventSub.API_PAYRESULT, "", YDEventLog.EventStat.FAIL, YDEventLog.formatParam("msg", errorMsg));
		if(callback != null){
			String msg = "订单结果为空\n" + errorMsg;
			// A positive parsed code swaps the raw message for a localized one.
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
		YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY, YDEventLog.EventSub.API_PAYRESULT, "", YDEventLog.EventStat.SUCC, YDEventLog.formatParam("result", (String) response.result));
		if(callback!= null){
			String ret = (String) response.result;
			if(TextUtils.isEmpty(ret)){
				callback.onFailure(0, "订单结果为空");
			} else {
				if(!TextUtils.isEmpty(PayModelImpl.parseHtmlError(ret))){
					callback.onFailure(0, "订单结果错误");
				} else {
					try {
						JSONObject object = new JSONObject(ret);
						int code = object.getInt("code");
						switch (code) {
						// Only code 10000 counts as success, and no payload is passed on then.
						case 10000:
							callback.onSuccess(null);
							break;
						default:
							// Every other server code is passed through with the caller's fixed
							// tip, not the server's message.
							callback.onFailure(code, resultTip);
						}
					} catch (Exception e) {
						callback.onFailure(0, "订单结果错误");
					}
				}
			}
		}
	}
}
