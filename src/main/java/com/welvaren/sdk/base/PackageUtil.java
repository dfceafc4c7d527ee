package com.welvaren.sdk.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks on the installed packages.
 */
public class PackageUtil {

    /** True when the package declares the activity in its manifest. */
    public static boolean isPluginInstalled(Context context, String packageName, String activityClassName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    if (activity.name.equals(activityClassName)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        return false;
    }
}
