/*
 * Receives error, result and cancel events from third-party login flows.
 */
package com.welvaren.sdk.base.login.third;

public interface ThirdLoginCallback {
    void onError(int code, String msg);
    void onResult(boolean isSuccess, String msg);
    void onCancel();
}
