package com.welvaren.sdk.base.login;

import com.welvaren.sdk.ConfigStore;

/**
 * Login features the server config switches on ("1").
 */
public class LoginConfig2 {

    public static boolean isAccountBindEnabled() {
        return on("account_bind");
    }

    public static boolean isRealNameEnabled() {
        return on("real_name");
    }

    public static boolean isWxLoginEnabled() {
        return on("wx_login");
    }

    public static boolean isDyLoginEnabled() {
        return on("dy_login");
    }

    /** Whether the privacy box of the one-tap login screen starts ticked. */
    public static boolean isPrivacyAgreed() {
        return on("privacy_checked");
    }

    private static boolean on(String key) {
        return "1".equals(ConfigStore.get(key));
    }
}
