/*
 * Public static, mutable ad settings: app and placement IDs plus orientation and debug flags.
 * There is no logic or validation, so readers get whatever value was last assigned.
 */
package com.lanvelor.fnsdk.tool.csj_jh_adv;

public class FNToolConfig {
    public static String VERSION = "6.4.1.5-20241029";
    public static String fn_pluginId = "219";
    public static String fn_pluginTag = "csj_jh_adv";
    public static String appId = "YOUR_CSJ_APP_ID";
    public static String videoId = "YOUR_CSJ_VIDEO_ID";
    public static String videoIdMap = "";
    public static String interstitialId = "";
    public static String bannerId = "";
    public static boolean isHorizontal = false;//横屏：true，竖屏：false
    public static boolean isDebug = false;//（测试包：true，正式包：false）
}
