package com.welvaren.sdk.base.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvaren.sdk.base.SdkHandleActivity;
import com.welvaren.sdk.pay.PayCallback;
import com.welvaren.sdk.pay.PayResultListener;
import com.welvaren.sdk.pay.UnionPay;

/**
 * UnionPay: the plug-in runs from the SDK's activity, which receives the plug-in's result and
 * closes once the listener has heard it.
 */
public class UnionPayLauncher {

	/** The SDK activity's action of the UnionPay host. */
	public static final String ACTION = "openUnionPay";

	private static PayResultListener pendingListener;

	public static void startPay(Context context, String order, PayResultListener listener) {
		pendingListener = listener;
		Intent intent = new Intent();
		intent.putExtra("order", order);
		SdkHandleActivity.openSdkActivity(context, intent, ACTION);
	}

	/** Hosts one UnionPay payment in the SDK's activity. */
	public static class PayHandler extends ActivityHandler implements PayCallback {

		private final PayResultListener listener;
		private UnionPay unionPay;

		public PayHandler(Activity activity) {
			super(activity);
			listener = pendingListener;
			pendingListener = null;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			unionPay = new UnionPay(getActivity());
			unionPay.pay(getActivity().getIntent().getStringExtra("order"), this);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (unionPay != null) {
				unionPay.onActivityResult(requestCode, resultCode, data);
			}
		}

		@Override
		public void onPayResult(int code, CharSequence msg) {
			if (listener != null) {
				listener.onPayResult(code, msg);
			}
			if (!getActivity().isFinishing()) {
				getActivity().finish();
			}
		}
	}
}
