/*
 * Receives WeChat SDK callbacks for one shared payment and turns the pay response into a status
 * code and message for the listener. doOnCreate creates the API object and forwards the intent
 * through handleWeixin. onResp packs the response code into a MSG_RET Message for mHandler, and
 * doPayCallback maps a code to 200, 201, 202 or 0, adding the order id from setOrderId to some
 * messages. The listener and order id are read when the callback runs, so they must be set before
 * the payment returns.
 */
package com.welvaren.sdk.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.base.util.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayWXCallbackHandler implements IWXAPIEventHandler{

	private static PayWXCallbackHandler mPayWXCallbackHandler = null;
	private PayResultListener mOnPayResultListener = null;
	private String mOrderId = "";
	private Handler mHandler = new WxPayHandler(this);
	/**
	 * Never changed in this class, so doOnCreate and doOnNewIntent always return true.
	 */
	private boolean isFinish = true;
	
	/* 微信客户端API */
	private IWXAPI api;

	private static final int MSG_RET = 1;
	
	//处理回调结果
	final void doPayCallback(int errCode){
		// A code not listed below, such as -999 from onResp, leaves status 0 and an empty message,
		// yet still reaches the listener.
		int resCode = 0;
		if (mOnPayResultListener != null) {
			String resMsg = "";
			switch (errCode) {
			// 成功
			case BaseResp.ErrCode.ERR_OK:
				resCode = 200;
				resMsg = "订单号：" + mOrderId;
				break;
			// 用户放弃
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				resCode = 202;
				resMsg = "充值取消";
				break;
			// 支付失败
			case BaseResp.ErrCode.ERR_COMM:
				resCode = 201;
				resMsg = "充值失败(ERR_COMM)\n订单号: "+mOrderId;
				break;
			// 发送失败
			case BaseResp.ErrCode.ERR_SENT_FAILED:
				resCode = 201;
				resMsg = "发送失败\n订单号: "+mOrderId;
				break;				
			// 验证失败
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				resCode = 201;
				resMsg = "微信验证失败";
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				resCode = 201;
				resMsg = "您的微信版本不支持充值，请升级微信。";
				break;
			default:
				break;
			}
			
			mOnPayResultListener.onPayResult(resCode, resMsg);
		}

	}
	
	public static PayWXCallbackHandler getInstance() {
		if (mPayWXCallbackHandler == null) {
			mPayWXCallbackHandler = new PayWXCallbackHandler();
		}
		return mPayWXCallbackHandler;
	}

	/**
	 * 判断intent是否来自微信，是则交给微信API处理
	 */
	private boolean handleWeixin(Intent intent) {
		boolean ret = false;
		// An intent counts as coming from WeChat when it carries either the SDK version extra or
		// the content extra; only then is api used.
		if ((intent.getIntExtra("_mmessage_sdkVersion", -1) == -1) && (intent.getStringExtra("_mmessage_content") == null)) {
			ret = false;
		} else{
			ret = api.handleIntent(intent, this);
		}
		return ret;
	}
	
	public boolean doOnActivityResult(int requestCode, int resultCode, Intent intent) {
		// 回调结果的onResp和onReq在下面的onResp和onReq函数中执行
		Logger.log("", "wx pay callback, onActivityResult");
		return false;
	}

	public boolean doOnCreate(Context context, Intent intent, Bundle bundle) {
		api = WXAPIFactory.createWXAPI(context, "");
		// This is the only place api is set, so doOnCreate must run before doOnNewIntent delivers
		// a WeChat intent.
		mHasHandle = handleWeixin(intent);
		Logger.log("", "wx pay callback, onCreate");
		return isFinish;
	}

	public boolean doOnNewIntent(Intent newIntent) {
		mHasHandle = handleWeixin(newIntent);
		Logger.log("", "wx pay callback, onNewIntent");
		return isFinish;
	}
	
	private boolean mHasHandle = false;

	public boolean hasHandle() {
		return mHasHandle;
	}

	@Override
	public void onReq(BaseReq req) {

	}

	/**
	 * 发送到微信请求的响应结果
	 */
	@Override
	public void onResp(BaseResp resp) {
		//生成返回码，类型5为微信支付
		int errCode = -999;
		// A null response, or one of another type, keeps -999.
		if (resp != null && resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			errCode = resp.errCode;
		}
		
		//发送消息
		Message message = new Message();
		message.what = MSG_RET;
		message.arg1 = errCode;
		mHandler.sendMessage(message);
	}
	
	public void setOnPayResultListener(PayResultListener onPayResultListener) {
		mOnPayResultListener = onPayResultListener;
	}
	
	public void setOrderId(String orderId) {
		mOrderId = orderId;
	}
}
