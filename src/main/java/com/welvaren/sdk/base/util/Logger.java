package com.welvaren.sdk.base.util;

import android.util.Log;

import com.welvaren.sdk.LogSwitch;

/**
 * The SDK's log. Warnings and errors are always written; the other levels only while the debug
 * log is open ({@link LogSwitch}).
 */
public class Logger {

    private static final String TAG = "welvaren";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (LogSwitch.isDebugLogOpen()) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void print(String msg) {
        log(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (LogSwitch.isDebugLogOpen()) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (LogSwitch.isDebugLogOpen()) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    private static String tag(String tag) {
        return tag == null || tag.length() == 0 ? TAG : tag;
    }
}
