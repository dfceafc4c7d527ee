package com.lanvelor.fnsdk.core;

/**
 * 通用回调：code 为 0 表示成功，其它值由各功能自行约定
 */
public interface SsjjFNListener {

    void onCallback(int code, String msg, SsjjFNParams params);
}
