package com.lanvelor.fnsdk.core.util;

import android.content.Context;
import android.os.Build;

/**
 * 系统与资源工具
 */
public class Ut {

    /** 应用的 targetSdkVersion */
    public static int getTargetVersion(Context context) {
        try {
            return context.getApplicationInfo().targetSdkVersion;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** 应用包内的资源 id，不存在时为 0 */
    public static int getResourceIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean isStringEmpty(String s) {
        return StringUtil.isStringEmpty(s);
    }
}
