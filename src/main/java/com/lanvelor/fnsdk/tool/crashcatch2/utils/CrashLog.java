package com.lanvelor.fnsdk.tool.crashcatch2.utils;

import android.util.Log;

/**
 * 崩溃捕获插件的日志（tag "crashcatch"）
 */
public class CrashLog {

    private static final String TAG = "crashcatch";

    public static void i(String msg) {
        Log.i(TAG, "" + msg);
    }
}
