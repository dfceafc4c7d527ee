package com.lanvelor.fnsdk.core.util;

import android.content.Context;

/**
 * SharedPreferences 读取
 */
public class SharePrefUtils {

    public static boolean getBooleanParam(Context context, String file, String key, boolean def) {
        try {
            return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
