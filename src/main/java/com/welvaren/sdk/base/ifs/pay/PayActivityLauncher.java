package com.welvaren.sdk.base.ifs.pay;

import android.app.Activity;
import android.content.Intent;

import com.welvaren.sdk.base.SdkHandleActivity;

/**
 * Opens the SDK's pay activity with the given extras (the web pay page: url, title,
 * useOrderShow) on top of the game's activity.
 */
class PayActivityLauncher implements Runnable {

	final PaySDK paySDK;
	final Activity activity;
	final Intent intent;

	PayActivityLauncher(PaySDK paySDK, Activity activity, Intent intent) {
		this.paySDK = paySDK;
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run() {
		SdkHandleActivity.openSdkActivity(activity, intent, "openPayActivity");
	}
}
