package com.lanvelor.fnsdk.core;

/**
 * SDK 内部错误（网络、上传等）
 */
public class SsjjFNException extends Exception {

    public SsjjFNException(String msg) {
        super(msg);
    }
}
