package com.welvaren.sdk;

import android.content.Context;

import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.util.Logger;

/**
 * Logs a caught exception and records it as an "sdk_error" event.
 */
public class ErrorReporter {

    public static void report(Throwable t) {
        if (t == null) {
            return;
        }
        Logger.error("ErrorReporter", android.util.Log.getStackTraceString(t));
        Context context = WelvarenSDK.getInstance().getContext();
        if (context != null) {
            EventManager.recordEvent(context, "sdk_error", t.getClass().getSimpleName(), "" + t.getMessage());
        }
    }
}
