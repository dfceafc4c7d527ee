// Stand-in for the Xiaomi push SDK's logger (not available here).
package com.xiaomi.a.a.a;

import android.util.Log;

public class c_2 {
    private static final String TAG = "MiPush";

    public static void a(Throwable t) {
        Log.w(TAG, t);
    }

    public static void c(String msg) {
        Log.i(TAG, msg);
    }
}
