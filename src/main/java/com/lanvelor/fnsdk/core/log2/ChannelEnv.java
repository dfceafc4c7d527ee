package com.lanvelor.fnsdk.core.log2;

/**
 * 设备环境，SDK 初始化时由 FNInfo 填入
 */
public class ChannelEnv {

    public static String deviceId = "";
    public static String deviceName = "";
    public static String mnqTag = "";
    public static String networkName = "";
    public static String operatorName = "";
    public static String osVer = "";
}
