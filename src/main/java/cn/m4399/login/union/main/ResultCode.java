package cn.m4399.login.union.main;

/**
 * Result codes reported to OnResultListener and OnLoginFinishedListener.
 */
public class ResultCode {
    public static final int SUCCESS = 0;
    // The client's config (key, secret, login api) is missing.
    public static final int CONFIG_MISSING = 180;
    // 181 to 188: network errors, see app.login.ui.HttpResponse.errorCodeMap.
    public static final int NETWORK_ERROR = 188;
    public static final int NOT_INIT = 80103;
    public static final int NOT_PRE_LOGIN = 80104;
    // The user closed the auth page (80200) or chose another way to login (80201).
    public static final int PRIVACY_CHANGED = 80200;
    public static final int OTHER_LOGIN_WAY = 80201;
    // Several accounts are bound to the phone number.
    public static final int MULTI_ACCOUNT = 100001;
    public static final int OVER_LIMIT = -10008;
}
