package com.lanvelor.fnsdk.demo;

/**
 * 测试面板共用的变量名（GlobalEnv 与 GlobalEnv.VarHolder 的 key）
 */
public class FNKey {
    public static final String FNKEY_uid = "uid";
    public static final String FNKEY_userName = "userName";
    public static final String FNKEY_ext = "ext";
    public static final String FNKEY_roleId = "roleId";
    public static final String FNKEY_roleName = "roleName";
    public static final String FNKEY_roleLevel = "roleLevel";
    public static final String FNKEY_serverId = "serverId";
    public static final String FNKEY_serverName = "serverName";
    public static final String FNKEY_eventName = "eventName";
}
