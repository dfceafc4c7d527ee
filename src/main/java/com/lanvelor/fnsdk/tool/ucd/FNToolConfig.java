/*
 * Plugin identifiers and key for this tool, as public non-final statics.
 */
package com.lanvelor.fnsdk.tool.ucd;

public class FNToolConfig {

    public static String fn_pluginId = "183";
    public static String fn_pluginTag = "ucd";
    public static String pluginKey = "0";

}
