/*
 * Starts a payment by opening a URL taken from a JSON order with ACTION_VIEW, and reports each
 * problem to the PayCallback with code 201. The static pay() wraps the callback and keeps the
 * newest instance in a static field. A later onResume() asks that instance to post a NotifyTask on
 * the main thread, but only if the page was actually opened. release() clears the instance's order
 * data and drops the static reference, so onResume after release does nothing.
 */
package com.welvaren.sdk.pay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welvaren.sdk.base.util.Logger;

import java.util.List;

import org.json.JSONObject;

public class QQWalletPay{

	private Context context;
	private String payUrl;
	String orderId;
	PayCallback callback;
	/**
	 * Set only after startActivity returns without throwing; notifyOnMainThread posts nothing
	 * while this is false.
	 */
	private boolean opened = false;					// 支付页面已经打开
	
	public static void onResume(){
		if(instance!=null){
			instance.notifyOnMainThread();
		}
	}
	
	/**
	 * 启动QQ钱包支付
	 */
	public static void pay(Context c, String order, PayCallback callback){
		// The wrapper is made before construction, so every result the constructor reports goes
		// through it.
		callback = new PayCallbackWrapper(callback);
		// The constructor does all the work, and the instance is stored even when validation
		// fails; opened then stays false, so onResume posts nothing for it.
		instance = new QQWalletPay(c, order, callback);
	}
	
	static QQWalletPay instance = null;

	/**
	 * Drops the latest payment, as when the pay dialog goes away.
	 */
	public static void release(){
		if(instance!=null){
			instance.clear();
			instance=null;
		}
	}

	public QQWalletPay(Context context, String order, PayCallback callback) {
		// 1、判断是否返回错误
		if (reportError(order, callback)) {
			return;
		}
		// 2、解析订单
		try {
			JSONObject jsonObject = new JSONObject(order);
			if (!jsonObject.has("order")) {
				if (callback != null) {
					callback.onPayResult(201, "缺少订单号");
				}
				return;
			}
			this.orderId = jsonObject.getString("order");
			if (TextUtils.isEmpty(orderId)) {
				if (callback != null) {
					callback.onPayResult(201, "订单号为空");
				}
				return;
			}
			if (!jsonObject.has("url")) {
				if (callback != null) {
					callback.onPayResult(201, "缺少uri");
				}
				return;
			}
			String uri = jsonObject.getString("url");
			this.payUrl = uri;
			if (TextUtils.isEmpty(uri)) {
				if (callback != null) {
					callback.onPayResult(201, "支付uri为空");
				}
				return;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			if (callback != null) {
				callback.onPayResult(201, "订单数据不正确");
			}
			return;
		}
		// 3、启动支付
		this.context = context;
		this.callback = callback;
		try {
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(payUrl));
			context.startActivity(intent);
			this.opened = true;
		} catch (Exception e1) {
			e1.printStackTrace();
			if (this.callback != null) {
				this.callback.onPayResult(201, "无法打开QQ，请检查是否已安装QQ。");
			}
			// 清空数据
			clear();
		}
	}
	
	public static boolean isQQInstalled(Context context){
		boolean result = false;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo("com.tencent.mobileqq",
					PackageManager.GET_SIGNATURES);
			if (pi == null) {
				return false;
			}
			Logger.log("PayH5QQWallet", "QQH5支付，QQ versionCode: "
					+ pi.versionCode + " ，QQ versionName: " + pi.versionName);
			Intent intent = new Intent();
			intent.setData(Uri.parse("mqqapi://"));
			PackageManager packageManager = context.getPackageManager();
			List<ResolveInfo> activities = packageManager.queryIntentActivities(
					intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (activities == null || activities.size() <= 0) {
				return false;
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * For {"msg":"busy","error_code":5} the callback gets 201 with "busy 5" and this returns true;
	 * text that is not JSON returns false, and the constructor's own parse then reports bad order
	 * data.
	 */
	private boolean reportError(String response, PayCallback callback){
		try {
			JSONObject object = new JSONObject(response);
			if (object.has("msg") && object.has("error_code")) {
				int errorCode = object.getInt("error_code");
				String errorMsg = object.getString("msg");
				if (callback != null) {
					callback.onPayResult(201, errorMsg+" "+errorCode);
				}
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Leaves opened and context as they are.
	 */
	final void clear(){
		orderId = null;
		payUrl = null;
		callback = null;
	}
	
	/**
	 * 支付页面已打开时，在主线程执行通知回调
	 */
	public void notifyOnMainThread(){
		if(opened){
			new Handler(Looper.getMainLooper()).post(new NotifyTask(this));
		}
	}
}
