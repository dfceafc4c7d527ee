package com.lanvelor.common.realname;

/**
 * 数据请求的结果回调；data 为服务端返回的原始内容。
 */
public interface IRealResultCallback {
    void onSuccess(int code, String msg, String action, Object data);

    void onFail(int code, String msg);
}
