package com.welvaren.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvaren.sdk.pay.PayWXCallbackHandler;

/**
 * Where WeChat returns after a payment (the game's <package>.wxapi.WXPayEntryActivity extends
 * it): the answer goes to PayWXCallbackHandler, and the activity closes.
 */
public class WXPayEventHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PayWXCallbackHandler.getInstance().doOnCreate(this, getIntent(), savedInstanceState)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (PayWXCallbackHandler.getInstance().doOnNewIntent(intent)) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PayWXCallbackHandler.getInstance().doOnActivityResult(requestCode, resultCode, data);
	}
}
