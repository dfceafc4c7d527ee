/*
 * Declares the operations of the payment model: reading the pay type list from a cache or the
 * network, saving it to the cache, querying the balance, creating orders, querying an order's
 * result, web and card payments, and event logging. Results of asynchronous calls return through
 * OrderCallback or PayResultCallback.
 */
package com.welvaren.sdk.base.ifs.pay;

import android.app.Activity;
import android.content.Context;

import com.welvaren.sdk.base.ydlog.YDEventLog;

public interface IPayModel {

	void logEvent(YDEventLog.EventSub sub, String action, YDEventLog.EventStat stat, String params);

	void getPayListFromCache(Context context, OrderCallback callback);

	void savePayListToCache(Context context, String content);

	void getPayListFromNet(Context context, OrderCallback callback);

	void getBalance(Context context, int payType, OrderCallback callback);
	
	/**
	 * In PayModelImpl this overload returns the signed order URL without sending it, while the
	 * overload below sends the request and reports through OrderCallback.
	 */
	String createOrder(Context c, int payType, int payMoney, String callbackInfo);
	
	void createOrder(Context c, int payType, int payMoney, String callbackInfo,
			OrderCallback callback);

	void queryOrderResult(Context c, String orderId, OrderCallback callback);

	void payWeb(Activity activity, int payType, int payMoney, String callbackInfo,
			PayResultCallback callback);

	void payCard(Activity activity, String cardType, String cardNo, int payType, int money, String callbackInfo,
			PayResultCallback callback);

	void recordEvent(Context context, String action, String label);

}
