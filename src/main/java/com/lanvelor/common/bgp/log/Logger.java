package com.lanvelor.common.bgp.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "SsjjBgp";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
