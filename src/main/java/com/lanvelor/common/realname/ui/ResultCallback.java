package com.lanvelor.common.realname.ui;

/**
 * 实名制流程的结果回调。onSuccess/onFail 默认转给 onResult/onError，
 * 所以只实现其中一组方法的回调都能收到结果。
 */
public interface ResultCallback<T> {
    default void onStart() {
    }

    default void onResult(T result) {
    }

    default void onError(String msg) {
    }

    default void onCancel() {
    }

    default void onSuccess(T result) {
        onResult(result);
    }

    default void onFail(String msg) {
        onError(msg);
    }
}
