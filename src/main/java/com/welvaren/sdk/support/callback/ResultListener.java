package com.welvaren.sdk.support.callback;

/**
 * 一个流程（检查绑定、绑定手机）的结果。
 */
public interface ResultListener {

    void onStart();

    void onResult(Object result);

    void onError(String message);
}
