package com.lanvelor.fnsdk.core;

/**
 * 资源相关的环境开关（平台 SDK 通过反射读取）
 */
public class EnvConfigRes {

    /** 日志请求是否加密 */
    public static boolean needEncLog = false;
}
