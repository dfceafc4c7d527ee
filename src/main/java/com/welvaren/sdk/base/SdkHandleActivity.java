package com.welvaren.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvaren.sdk.base.handler.ActivityHandler;
import com.welvaren.sdk.base.handler.UnionPayLauncher;
import com.welvaren.sdk.base.handler.WebPayHandler;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.assist.ui.AssiActivityHandler;

/**
 * The SDK's own activity: it shows the screen that an action string names (the web pay page, the
 * UnionPay plug-in's host, ...) by handing its life cycle to that screen's ActivityHandler.
 */
public class SdkHandleActivity extends Activity {

	/** The request code the SDK's activity is started with; its result comes back with it. */
	public static final int REQUEST_CODE = 0x5d4;

	static final String EXTRA_ACTION = "sdk_handle_action";

	private ActivityHandler handler;

	/**
	 * Opens the screen of the action with the intent's extras; from an activity it is started for
	 * a result (REQUEST_CODE).
	 */
	public static void openSdkActivity(Context context, Intent intent, String action) {
		intent.setClass(context, SdkHandleActivity.class);
		intent.putExtra(EXTRA_ACTION, action);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, REQUEST_CODE);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** The handler of an action, or null for an action this activity does not know. */
	ActivityHandler createHandler(String action) {
		if ("openPayActivity".equals(action)) {
			return new WebPayHandler(this);
		} else if (UnionPayLauncher.ACTION.equals(action)) {
			return new UnionPayLauncher.PayHandler(this);
		} else if ("open_assi_dialog".equals(action)) {
			return new AssiActivityHandler(this);
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String action = getIntent().getStringExtra(EXTRA_ACTION);
		handler = createHandler(action);
		if (handler == null) {
			Logger.warn("SdkHandleActivity", "no screen for " + action);
			finish();
			return;
		}
		handler.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (handler != null) {
			handler.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if (handler == null || !handler.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.onDestroy();
		}
		super.onDestroy();
	}
}
