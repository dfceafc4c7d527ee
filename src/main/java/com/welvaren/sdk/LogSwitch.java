package com.welvaren.sdk;

import com.welvaren.sdk.base.util.Logger;

/**
 * The switch of the SDK's debug log; off until the game opens it.
 */
public class LogSwitch {

    private static volatile boolean debugLogOpen = false;

    public static void setDebugLogOpen(Boolean open) {
        debugLogOpen = open;
    }

    public static boolean isDebugLogOpen() {
        return debugLogOpen;
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
