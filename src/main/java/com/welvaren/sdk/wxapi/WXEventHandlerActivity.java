package com.welvaren.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welvaren.net.Plugin;
import com.welvaren.sdk.base.handler.EventBaseHandler;

/**
 * Entry activity for WeChat login/share callbacks (the app's <package>.wxapi.WXEntryActivity
 * extends it): tags the intent as coming from WeChat, lets the plugin layers and the login
 * handlers read it, and closes, since it shows nothing of its own.
 */
public class WXEventHandlerActivity extends Activity {
    private static final String TAG = "WXEventHandlerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        markFromWeChat(getIntent());
        boolean pluginResult = Plugin.getInstance().doOnCreate(this, getIntent(), savedInstanceState);
        boolean result = EventBaseHandler.getInstance().doOnCreate(this, getIntent(), savedInstanceState);
        Log.i(TAG, "== onCreate, handled == " + pluginResult + " " + result);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        markFromWeChat(intent);
        boolean pluginResult = Plugin.getInstance().doOnNewIntent(intent);
        boolean result = EventBaseHandler.getInstance().doOnNewIntent(intent);
        Log.i(TAG, "== onNewIntent, handled == " + pluginResult + " " + result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Plugin.getInstance().doOnActivityResult(requestCode, resultCode, data);
        EventBaseHandler.getInstance().doOnActivityResult(requestCode, resultCode, data);
    }

    // 标志登录来源
    private static void markFromWeChat(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("welvaren_login_from", "wx");
        intent.replaceExtras(bundle);
    }
}
