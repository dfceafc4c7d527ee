package com.welvaren.sdk.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings the WeChat pay response to the main thread (what 1, arg1 = WeChat's errCode).
 */
class WxPayHandler extends Handler {

	final PayWXCallbackHandler owner;

	WxPayHandler(PayWXCallbackHandler owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			owner.doPayCallback(msg.arg1);
		}
	}
}
