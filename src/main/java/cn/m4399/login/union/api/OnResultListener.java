package cn.m4399.login.union.api;

/**
 * Result of init and canSupport, code 0 for success, see ResultCode.
 */
public interface OnResultListener {
    void onResult(long code, String msg);
}
