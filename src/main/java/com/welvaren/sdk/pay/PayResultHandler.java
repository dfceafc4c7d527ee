package com.welvaren.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.welvaren.sdk.base.SdkHandleActivity;
import com.welvaren.sdk.base.util.Logger;

/**
 * The web pay page: opens it in the SDK's activity and turns the result it closes with (code 1001,
 * the order id) into a pay result: an order id 200, none 202 (the player left the page).
 */
public class PayResultHandler {

	/** The result code the web pay page closes with. */
	public static final int RESULT_PAY_WEB = 1001;

	private static PayResultListener listener;

	public static void open(Activity activity, String path, String title, boolean showFunctions,
			PayResultListener callback) {
		listener = callback;
		Intent intent = new Intent();
		intent.putExtra("url", path);
		intent.putExtra("title", title);
		intent.putExtra("useOrderShow", showFunctions);
		SdkHandleActivity.openSdkActivity(activity, intent, "openPayActivity");
	}

	/** The game's activity hands its results here; only the web pay page's are taken. */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != SdkHandleActivity.REQUEST_CODE || resultCode != RESULT_PAY_WEB || listener == null) {
			return;
		}
		PayResultListener l = listener;
		listener = null;
		String orderId = data == null ? null : data.getStringExtra("orderId");
		Logger.log("pay web result: " + orderId);
		if (TextUtils.isEmpty(orderId)) {
			l.onPayResult(202, "支付已取消");
		} else {
			l.onPayResult(200, orderId);
		}
	}
}
