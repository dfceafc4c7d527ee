package com.lanvelor.common.realname.report;

import android.content.Context;

import com.lanvelor.common.realname.ui.event.EventTracker;

/**
 * 上报实名制流程中的生命周期事件（初始化、打开、登录完成、创建角色、进入游戏、实名完成、切到后台/前台），
 * 经 EventTracker 写入事件日志。
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        report("init");
    }

    public void onPause() {
        report("pause");
    }

    public void onResume() {
        report("resume");
    }

    public void sendOpen(Context context, ReportCallback callback) {
        report("open");
    }

    public void sendLoginFinish(ReportCallback callback) {
        report("login_finish");
    }

    public void sendCreateRole(ReportCallback callback) {
        report("create_role");
    }

    public void sendEnterGame(ReportCallback callback) {
        report("enter_game");
    }

    public void sendRealNameFinish(ReportCallback callback) {
        report("realname_finish");
    }

    private void report(String event) {
        EventTracker.getInstance().trackValue("realname_lifecycle", event);
    }
}
