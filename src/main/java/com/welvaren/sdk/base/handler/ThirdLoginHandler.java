package com.welvaren.sdk.base.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Handles the intents that come back from a third-party app (WeChat, Douyin) through the entry
 * activities. Each method returns true when the intent was handled.
 */
public interface ThirdLoginHandler {

    boolean hasHandle();

    boolean doOnActivityResult(int requestCode, int resultCode, Intent data);

    boolean doOnCreate(Context context, Intent intent, Bundle bundle);

    boolean doOnNewIntent(Intent intent);
}
