package com.lanvelor.fnsdk.core.listener;

/**
 * 平台退出弹框的选择结果
 */
public interface SsjjFNExitDialogListener {

    void onExit();

    void onCancel();
}
