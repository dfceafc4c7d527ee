package cn.m4399.login.union.api;

import android.app.Activity;

import cn.m4399.login.union.main.UnionSdk;

/**
 * Static facade: every call forwards to the UnionSdk singleton, so all callers share one SDK
 * state.
 */
public class LoginNonPassword {
    /**
     * Verify whether non-password login is supported.
     */
    public static void canSupport(OnResultListener callback) {
        UnionSdk.getInstance().canSupport(callback);
    }

    /**
     * Tears down the shared instance, which affects every other caller of this facade too.
     */
    public static void destruct() {
        UnionSdk.getInstance().destruct();
    }

    public static PreLoginStatus getPreLoginStatus() {
        return UnionSdk.getInstance().getPreLoginStatus();
    }

    public static String getVersion() {
        return UnionSdk.getVersion();
    }

    /**
     * The listener reports the outcome of init, so isInited() may still be false right after this
     * returns.
     */
    public static void init(Options options, Client client, OnResultListener listener) {
        UnionSdk.getInstance().init(options, client, listener);
    }

    public static boolean isInited() {
        return UnionSdk.getInstance().isInited();
    }

    /**
     * Invoke this API to allow user to login without password.
     *
     * @param activity Used to start login.
     * @param listener Callback for login result.
     */
    public static void login(Activity activity, OnLoginFinishedListener listener,
                             AccountNegotiation negotiation) {
        // Builds a fresh default LoginUiModel, so every UI setting falls back to its field
        // default.
        UnionSdk.getInstance().loginWithNegotiation(activity, listener, negotiation, new LoginUiModel());
    }

    /**
     * Invoke this API to allow user to login without password.
     *
     * @param activity Used to start login.
     * @param listener Callback for login result.
     */
    public static void login(Activity activity, OnLoginFinishedListener listener,
                             AccountNegotiation negotiation, LoginUiModel loginUiModel) {
        UnionSdk.getInstance().loginWithNegotiation(activity, listener, negotiation, loginUiModel);
    }

    /**
     * Uses the plain login path without any AccountNegotiation, unlike the overloads above.
     */
    public static void login(Activity activity, OnLoginFinishedListener listener, LoginUiModel loginUiModel) {
        UnionSdk.getInstance().login(activity, listener, loginUiModel);
    }
}
