package com.lanvelor.common.realname.ui.event;

import com.lanvelor.common.realname.util.LogUtil2;

import java.lang.reflect.Method;

/**
 * 实名/防沉迷流程打点。事件写入日志，宿主 SDK 提供事件日志（FNLog2Manager.logCustomEvent）时一并上报。
 * trackEvent 记下当前场景，之后的 trackClick 归入该场景。
 */
public class EventTracker {

    public enum ClickEvent {
        SHOW, LATER_CLICK, AUTH_CLICK, CANCEL_CLICK, MODIFY_CLICK, ENTER_CLICK, EXIT_CLICK,
        SAVE_CLICK, SAVE_FAIL, SAVE_SUCC, SAVE_WAIT, DISMISS_AUTO, DISMISS_MANUAL
    }

    public enum AddictionEvent {
        CZ_LIMIT, GUEST_GUIDE, RE_REALNAME_GUIDE,
        REALNAME_GAME_FORCE, REALNAME_GAME_UNFORCE, REALNAME_GUEST_FORCE, REALNAME_GUEST_UNFORCE,
        REALNAME_LOGIN_FORCE, REALNAME_LOGIN_UNFORCE, REALNAME_PAY_FORCE, REALNAME_PAY_UNFORCE,
        REALNAME_ADDICTION_FORCE, REALNAME_ADDICTION_UNFORCE,
        REALNAME_ADDICTION_GUEST_FORCE, REALNAME_ADDICTION_GUEST_UNFORCE,
        REALNAME_MODIFY, REALNAME_ATHOR,
        ADDICTION_LOGIN_FORCE, ADDICTION_LOGIN_UNFORCE, ADDICTION_FORCE, ADDICTION_UNFORCE
    }

    private static final EventTracker INSTANCE = new EventTracker();

    private AddictionEvent currentEvent;

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String tag, AddictionEvent event) {
        currentEvent = event;
        log(tag, event.name(), "");
    }

    public void trackClick(String tag, ClickEvent click, String detail) {
        String scene = currentEvent == null ? "" : currentEvent.name() + "_";
        log(tag, scene + click.name(), detail);
    }

    public void trackEventClick(String tag, AddictionEvent event, ClickEvent click, String detail) {
        log(tag, event.name() + "_" + click.name(), detail);
    }

    public void trackValue(String key, String value) {
        log(key, key, value);
    }

    private void log(String event, String eventName, String eventValue) {
        LogUtil2.logTag("realname_event", event + "|" + eventName + "|" + eventValue);
        try {
            Class<?> paramsClass = Class.forName("com.lanvelor.fnsdk.core.SsjjFNParams");
            Object params = paramsClass.newInstance();
            Method put = paramsClass.getMethod("put", String.class, String.class);
            put.invoke(params, "event", event);
            put.invoke(params, "eventname", eventName);
            put.invoke(params, "eventvalue", eventValue);
            Class<?> logClass = Class.forName("com.lanvelor.fnsdk.core.log2.FNLog2Manager");
            Object manager = logClass.getMethod("getInstance").invoke(null);
            logClass.getMethod("logCustomEvent", String.class, paramsClass).invoke(manager, event, params);
        } catch (Throwable e) {
            // 宿主没有事件日志时只写本地日志
        }
    }
}
