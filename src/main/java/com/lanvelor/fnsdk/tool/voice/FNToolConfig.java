package com.lanvelor.fnsdk.tool.voice;

/**
 * 语音上传下载插件的配置
 */
public class FNToolConfig {
    public static String VERSION = "1.0";
    public static String fn_pluginId = "";
    public static String fn_pluginTag = "voice";

    /**
     * 上传、下载服务地址（其下的 /upload、/download）；为空时用内置地址。
     * 平台服务器由系统属性 welvaren.api.base 指定时，默认用它下面的 voice。
     */
    public static String uploadUrl = apiBase("voice");
    public static String downloadUrl = apiBase("voice");

    /** 游戏标识：非空时地址为 .../gameTag/upload */
    public static String gameTag = "";
    /** 非空时代替 FNConfig.fn_gameId */
    public static String gameId = "";
    /** 签名 auth_code 用的 key */
    public static String oauthKey = "";

    /** 申请存储权限前是否先显示说明 */
    public static boolean isShowPermissionExplainDialog = true;

    private static String apiBase(String path) {
        String base = System.getProperty("welvaren.api.base");
        return base == null || base.length() == 0 ? "" : base + path;
    }
}
