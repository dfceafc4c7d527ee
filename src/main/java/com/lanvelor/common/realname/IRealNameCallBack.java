package com.lanvelor.common.realname;

import java.util.Map;

/**
 * 实名状态回调，由接入方（平台 SDK）实现，RealNameManager 通过它通知实名状态与实名过程。
 * code 1 已实名 / -1 未实名，4 实名过程（state 5 开始，6 结束），100 自定义实名界面（state 101/102/103）。
 */
public interface IRealNameCallBack {
    void onCallback(int code, String msg, Map data);
}
