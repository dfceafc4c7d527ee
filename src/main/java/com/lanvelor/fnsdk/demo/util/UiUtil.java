package com.lanvelor.fnsdk.demo.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class UiUtil {

    /**
     * 横屏或竖屏（随传感器翻转）
     */
    public static void setLandscape(Activity activity, boolean landscape) {
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
