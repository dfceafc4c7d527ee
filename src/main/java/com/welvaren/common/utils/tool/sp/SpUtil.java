package com.welvaren.common.utils.tool.sp;

import android.content.Context;

/**
 * Boolean flags in a named SharedPreferences file.
 */
public class SpUtil {

    public static boolean getBoolean(Context context, String spName, String key, boolean def) {
        if (context == null) {
            return def;
        }
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String spName, String key, boolean value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
