/*
 * Reads the device model, OS release and API level once from Build when the class loads, with the
 * API level also kept as a string.
 */
package app.login.ui;

import android.os.Build;

public class DeviceInfo {
    public static final String model = Build.MODEL;
    public static final String osVersion = Build.VERSION.RELEASE;
    public static final int sdkInt = Build.VERSION.SDK_INT;
    public static final String sdkIntString = String.valueOf(sdkInt);
}
