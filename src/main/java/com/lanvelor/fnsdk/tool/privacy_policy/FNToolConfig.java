/*
 * Plugin identifiers for this tool, held in public non-final static fields.
 */
package com.lanvelor.fnsdk.tool.privacy_policy;

public class FNToolConfig {

    public static String VERSION = "1.1.3";
    public static String fn_pluginId = "259";
    public static String fn_pluginTag = "privacy_policy";

    public static String bdColor = "";

}
