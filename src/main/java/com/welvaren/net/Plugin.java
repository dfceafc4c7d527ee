package com.welvaren.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvaren.sdk.base.handler.ThirdLoginHandler;
import com.welvaren.sdk.base.plugin.PluginManager;

/**
 * Hands the entry activities' intents to the registered plug-ins that handle third-party
 * callbacks; true when one of them handled it.
 */
public class Plugin {

    private static final Plugin INSTANCE = new Plugin();

    public static Plugin getInstance() {
        return INSTANCE;
    }

    public boolean doOnCreate(Activity activity, Intent intent, Bundle savedInstanceState) {
        for (Object plugin : PluginManager.getInstance().getPlugins()) {
            if (plugin instanceof ThirdLoginHandler
                    && ((ThirdLoginHandler) plugin).doOnCreate(activity, intent, savedInstanceState)) {
                return true;
            }
        }
        return false;
    }

    public boolean doOnNewIntent(Intent intent) {
        for (Object plugin : PluginManager.getInstance().getPlugins()) {
            if (plugin instanceof ThirdLoginHandler && ((ThirdLoginHandler) plugin).doOnNewIntent(intent)) {
                return true;
            }
        }
        return false;
    }

    public void doOnActivityResult(int requestCode, int resultCode, Intent data) {
        for (Object plugin : PluginManager.getInstance().getPlugins()) {
            if (plugin instanceof ThirdLoginHandler) {
                ((ThirdLoginHandler) plugin).doOnActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
