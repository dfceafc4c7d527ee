package com.welvaren.sdk;

import com.welvaren.sdk.base.login.LoginManager;

/**
 * Settings of the floating logo and the legal pages, from the server config.
 */
public class FloatLogoManager {

    private static final FloatLogoManager INSTANCE = new FloatLogoManager();

    public static FloatLogoManager getInstance() {
        return INSTANCE;
    }

    /** The user agreement page; type names the screen that links it (5: one-tap login). */
    public String getUserAgreementUrl(int type) {
        return pageUrl("user_agreement_url", "protocol/user_agreement", type);
    }

    public String getPrivacyPolicyUrl(int type) {
        return pageUrl("privacy_policy_url", "protocol/privacy_policy", type);
    }

    public boolean isHideLogo() {
        return "1".equals(ConfigStore.get("hide_logo"));
    }

    public boolean isPayListCacheDisabled() {
        return "1".equals(ConfigStore.get("pay_list_no_cache"));
    }

    private static String pageUrl(String configKey, String defaultPath, int type) {
        String url = ConfigStore.get(configKey);
        if (url.length() == 0) {
            url = LoginManager.baseUrl + defaultPath;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "type=" + type;
    }
}
