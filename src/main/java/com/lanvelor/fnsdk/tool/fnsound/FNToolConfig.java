/*
 * Static plugin settings: version, id and tag, the speech-service keys that gate speech-to-text,
 * and a permission-dialog flag.
 */
package com.lanvelor.fnsdk.tool.fnsound;

public class FNToolConfig {
	public static String VERSION = "20240222"; //版本号

	public static String fn_pluginId = "114";
	public static String fn_pluginTag = "fnsound";

	//百度的配置
    public static String baiduApiKey = "YOUR_BAIDU_API_KEY";
    public static String baiduSecretKey = "YOUR_BAIDU_SECRET_KEY";

    public static boolean isShowPermissionExplainDialog = true; // 在申请Android权限前，是否显示权限申请说明弹窗
}
