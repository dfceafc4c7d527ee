package com.welvaren.sdk.douyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.welvaren.net.Plugin;
import com.welvaren.sdk.base.handler.EventBaseHandler;

/**
 * Entry activity for Douyin callbacks: shows a transparent full-screen view, lets the plugin
 * layers handle the intent, and closes once either does.
 */
public class DYEventHandlerActivity extends Activity {
    private static final String TAG = "DYEventHandlerActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "== onCreate, getIntent() == "+getIntent().getExtras());

        // 透明view，捕捉事件自动finish防止阻挡游戏
		View view = new View(this);
		// The transparent view covers the whole screen and catches any touch.
		view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		view.setOnTouchListener(new TouchFinishListener(this));
		setContentView(view);

		Bundle bundle = getIntent().getExtras();
		if(bundle==null){
			bundle = new Bundle();
		}

		// 标志登录来源
        bundle.putString("welvaren_login_from", "dy");
		// The login-source marker must be in the extras before the handlers below read the intent.
		getIntent().replaceExtras(bundle);

		boolean pluginResult = Plugin.getInstance().doOnCreate(this, getIntent(), savedInstanceState);
		Log.i(TAG, "== onCreate, getIntent() 22== " + pluginResult);
		boolean result = EventBaseHandler.getInstance().doOnCreate(this, getIntent(), savedInstanceState);
		Log.i(TAG, "== onCreate, getIntent() 33== " + result);
		// Both handlers run on every intent; the activity stays open only if neither handled it,
		// until a touch closes it.
		if(pluginResult || result){
		    // 响应了回调，退出
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
        Log.i(TAG, "== onCreate, getIntent() == "+intent.getExtras());
		// A reused instance gets the new intent here; getIntent() still returns the old one.
		// 标志登录来源
		intent.putExtra("welvaren_login_from", "dy");
		boolean pluginFlag = Plugin.getInstance().doOnNewIntent(intent);
		boolean flag = EventBaseHandler.getInstance().doOnNewIntent(intent);
		if (pluginFlag || flag) {
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to both handlers, with no finish afterwards.
        Plugin.getInstance().doOnActivityResult(requestCode, resultCode, data);
        EventBaseHandler.getInstance().doOnActivityResult(requestCode, resultCode, data);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
