package com.lanvelor.fnsdk.platform;

/**
 * 本包的平台配置。fn_platformTag 决定核心加载哪个平台适配器（com.lanvelor.fnsdk.platform.FNAdapter + tag）。
 */
public class FNConfig {

    /** 游戏 id（4399 平台以它作为 client_id） */
    public static String fn_gameId = "10001";

    /** 平台 id（原始 pid 的前两位标识海外地区） */
    public static String fn_platformId = "";

    /** 平台标识 */
    public static String fn_platformTag = "4399";
}
