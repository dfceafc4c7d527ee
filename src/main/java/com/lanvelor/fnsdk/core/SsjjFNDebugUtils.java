package com.lanvelor.fnsdk.core;

/**
 * 调试开关
 */
public class SsjjFNDebugUtils {

    /**
     * 打开详细日志（LogUtil.i）
     */
    public static void openDebug() {
        LogUtil.isDebug = true;
        LogUtil.log("debug opened");
    }
}
