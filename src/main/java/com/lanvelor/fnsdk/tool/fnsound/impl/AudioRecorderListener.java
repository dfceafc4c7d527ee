package com.lanvelor.fnsdk.tool.fnsound.impl;

/**
 * 录音事件。fileTimeMilliSecond 为录音时长（实际按秒计），timeOutSecond 为超时设置（实际按毫秒计），
 * 单位沿用游戏已经使用的约定。
 */
public interface AudioRecorderListener {

    void onStart(String savePath);

    void onSucc(String savePath, long fileTimeMilliSecond);

    void onFail(String savePath);

    void onCancel(String savePath);

    void onTimeOut(String savePath, long fileTimeMilliSecond, int timeOutSecond);
}
