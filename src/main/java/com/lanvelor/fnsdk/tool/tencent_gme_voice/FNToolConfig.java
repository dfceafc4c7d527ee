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
    /**
     * 签名地址；为空时用内置地址。平台服务器由系统属性 welvaren.api.base 指定时，默认用它下面的签名接口。
     */
    public static String userSigUrl = apiBase("sdk/api/tencent_voice/get_user_sig");

    private static String apiBase(String path) {
        String base = System.getProperty("welvaren.api.base");
        return base == null || base.length() == 0 ? "" : base + path;
    }
}
