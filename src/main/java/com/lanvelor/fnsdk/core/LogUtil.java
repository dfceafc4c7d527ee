package com.lanvelor.fnsdk.core;

import android.util.Log;

/**
 * 日志输出（tag "fnsdk"）。i 只在打开调试（SsjjFNDebugUtils.openDebug）后输出，e 和 log 总是输出。
 */
public class LogUtil {

    public static final String TAG = "fnsdk";

    static volatile boolean isDebug = false;

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, "" + msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void log(String msg) {
        Log.i(TAG, "" + msg);
    }
}
