/*
 * Mutable static settings read by FNCrashCatchApplication. isTest chooses the log directory,
 * encrypt skips the immediate upload, and shouldShowDialog decides whether CrashCatch shows its
 * crash dialog.
 */
package com.lanvelor.fnsdk.tool.crashcatch2;

public class FNToolConfig {
    public static String VERSION = "1.8.10-20250827";
    public static String fn_pluginId = "203";
    public static String fn_pluginTag = "crashcatch2";


    public static boolean shouldShowDialog = false;//是否显示上报弹窗，默认不显示
    public static String kefuUrl = "www.xxx.com";//客服联系方式

    /** 为空时，上报时用平台服务器（系统属性 welvaren.api.base）下的 crashcatch/upload */
    public static String uploadUrl = "";//上报地址

    public static boolean isTest = false;
    public static boolean encrypt = false;//加密上报or立即上报
    public static boolean needLaunchLog = true;
}
