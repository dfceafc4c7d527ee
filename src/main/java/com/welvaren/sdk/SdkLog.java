package com.welvaren.sdk;

import com.welvaren.sdk.base.util.Logger;

/**
 * Debug lines of the SDK's own modules (events, ...).
 */
public class SdkLog {

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
