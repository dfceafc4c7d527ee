package com.welvaren.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

/**
 * Small helpers shared by the SDK: string checks, string preferences, permissions and the storage
 * mode.
 */
public class Ut {

    public static boolean isStringEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String getStringParam(Context context, String spName, String key, String def) {
        if (context == null) {
            return def;
        }
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void setStringParam(Context context, String spName, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value).apply();
    }

    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the app runs under scoped storage (Android 10+ with a target of 29+ and no legacy
     * external storage), so only app-specific directories can be written.
     */
    public static boolean isOpenScopeStorage(Context context) {
        if (context == null || Build.VERSION.SDK_INT < 29) {
            return false;
        }
        if (context.getApplicationInfo().targetSdkVersion < 29) {
            return false;
        }
        return !Environment.isExternalStorageLegacy();
    }
}
