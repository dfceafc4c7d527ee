package com.lanvelor.common.realname;

import java.util.Map;

/**
 * 防沉迷事件监听：12 超过可玩时长，10 不在可玩时段，14 稍后认证，-13 退出游戏，13 实名成功，-14 游客取消实名。
 * 返回 true 表示由实名制库显示自己的弹框。
 */
public interface IPlayChenMiListener {
    boolean onChenMiCallback(int code, String state, Map data);
}
