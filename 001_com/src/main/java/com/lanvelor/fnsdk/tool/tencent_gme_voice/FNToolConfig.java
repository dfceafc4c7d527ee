/*
 * Static plugin identifiers; fn_pluginTag tags log lines and appId leads every custom event value.
 */
package com.lanvelor.fnsdk.tool.tencent_gme_voice;

public class FNToolConfig
{
    public static String VERSION = "3.0.9.345-20251022";
    public static String fn_pluginId = "364";
    public static String fn_pluginTag = "tencent_gme_voice";
    public static String appId = "YOUR_GME_APP_ID";
}
