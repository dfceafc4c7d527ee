/*
 * Static identifiers for this plugin: version string, plugin id and tag.
 */
package com.lanvelor.fnsdk.tool.fk;

public class FNToolConfig {
    public static String VERSION = "1.0.2-20230314"; //版本号
    public static String fn_pluginId = "227";
    public static String fn_pluginTag = "fk";
}
