package com.welvaren.sdk.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvaren.sdk.base.util.Logger;

import org.json.JSONObject;

/**
 * WeChat app pay (pay type 87), reached by reflection so a game may leave WeChat out: the order
 * (appid, partnerid, prepayid, package, noncestr, timestamp, sign, order_id) goes to WeChat, whose
 * answer comes back through the game's WXPayEntryActivity to PayWXCallbackHandler and the listener.
 */
public class PayWX {

	public static void pay(Context context, String order, PayCallback callback) {
		pay(context, order, (PayResultListener) callback);
	}

	public static void pay(Context context, String order, PayResultListener listener) {
		PayReq req = new PayReq();
		String orderId;
		try {
			JSONObject json = new JSONObject(order);
			req.appId = json.getString("appid");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.packageValue = json.optString("package", "Sign=WXPay");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.sign = json.optString("sign");
			orderId = json.optString("order_id");
		} catch (Exception e) {
			Logger.log("PayWX", "bad order: " + order);
			if (listener != null) {
				listener.onPayResult(201, "订单数据不正确");
			}
			return;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
		api.registerApp(req.appId);
		PayWXCallbackHandler handler = PayWXCallbackHandler.getInstance();
		handler.setOnPayResultListener(listener);
		handler.setOrderId(orderId);
		if (!api.isWXAppInstalled() || !api.sendReq(req)) {
			handler.setOnPayResultListener(null);
			if (listener != null) {
				listener.onPayResult(201, "无法打开微信，请检查是否已安装微信。");
			}
		}
	}
}
