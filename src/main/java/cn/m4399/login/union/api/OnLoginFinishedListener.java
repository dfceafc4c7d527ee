package cn.m4399.login.union.api;

/**
 * Result of login, code 0 with the user's tokens, otherwise user is null.
 */
public interface OnLoginFinishedListener {
    void onLoginFinished(long code, String msg, User user);
}
