package com.lanvelor.fnsdk.core.listener;

/**
 * 退出回调：SDK 释放完成后调用，游戏随后可以退出
 */
public interface SsjjFNExitListener {

    void onCompleted();
}
