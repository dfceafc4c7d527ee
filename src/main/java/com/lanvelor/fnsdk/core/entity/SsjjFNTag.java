package com.lanvelor.fnsdk.core.entity;

/**
 * isSurportFunc 查询用的功能名
 */
public class SsjjFNTag {

    public static final String FUNC_showUserCenter = "showUserCenter";
    public static final String FUNC_showGameCenter = "showGameCenter";
    public static final String FUNC_showFloatBar = "showFloatBar";
    public static final String FUNC_hideFloatBar = "hideFloatBar";
    public static final String FUNC_logout = "logout";
    public static final String FUNC_switchUser = "switchUser";
    public static final String FUNC_showBBS = "showBBS";
    public static final String FUNC_showPlatformExitDialog = "showPlatformExitDialog";
}
