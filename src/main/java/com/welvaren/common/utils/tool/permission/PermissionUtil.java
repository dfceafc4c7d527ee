package com.welvaren.common.utils.tool.permission;

import android.content.Context;

import com.welvaren.common.utils.Ut;

/**
 * Runtime-permission checks.
 */
public class PermissionUtil {

    /** True when every permission is granted (an empty list counts as granted). */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!Ut.hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
