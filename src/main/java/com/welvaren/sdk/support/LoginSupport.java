package com.welvaren.sdk.support;

/**
 * 账号页面所用的服务（登录、短信、绑定）：页面打开时 init，离开时 cancelAllCountdowns / onDetach，
 * 不再使用时 release。各服务只实现它用到的。
 */
public interface LoginSupport {

    /**
     * 一次请求的结果：onStart 在请求发出前；之后 onSuccess，或 onFailure / onError 带可显示的提示。
     */
    interface ResultCallback {
        void onStart();

        void onSuccess(Object result);

        void onFailure(String message);

        void onError(String message);
    }

    default void init() {
    }

    default void release() {
    }

    default void cancelAllCountdowns() {
    }

    default void onDetach() {
    }
}
