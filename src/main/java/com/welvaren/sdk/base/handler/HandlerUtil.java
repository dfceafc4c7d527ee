package com.welvaren.sdk.base.handler;

import android.os.Looper;

/**
 * Thread set-up before the SDK builds its pages.
 */
public class HandlerUtil {

    /** Gives the calling thread a Looper if it has none, so Handlers can be made on it. */
    public static void init() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }
}
