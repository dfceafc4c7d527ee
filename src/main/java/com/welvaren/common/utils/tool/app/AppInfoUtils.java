package com.welvaren.common.utils.tool.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The host app's name and icon, as declared in its manifest.
 */
public class AppInfoUtils {

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The icon resource id of the package, 0 when it has none or is not installed. */
    public static int getAppIconId(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).icon;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
