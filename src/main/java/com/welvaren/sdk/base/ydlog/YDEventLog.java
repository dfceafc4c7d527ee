package com.welvaren.sdk.base.ydlog;

import android.app.Activity;
import android.content.Context;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.fn.FnSdkBridge;

import java.util.Locale;

/**
 * The SDK's operation events (login steps, pay steps, assistant). Each one goes to the FN layer's
 * custom event log as event / name / value, e.g. "sy_pay" / "pay_web_start" / "url=...".
 */
public class YDEventLog {

    public enum Event { SY_PAY, SY_ASSI }

    public enum EventSub {
        INIT, CHENCKPERMISSION, WXLOGINSUBMIT, DYLOGINSUBMIT, OCSBTN,
        PAY, PAY_WEB, API_PAYTYPE, API_PAYORDER, API_PAYRESULT, ASSISTANT
    }

    public enum EventStat { START, SUCC, FAIL, CLICK, OPENSUCC, CANCEL, SHOW, CLOSE }

    private static final String LOGIN_EVENT = "sy_login";
    private static final YDEventLog INSTANCE = new YDEventLog();

    public static YDEventLog getInstance() {
        return INSTANCE;
    }

    /** "key=value". */
    public static String formatParam(String key, String value) {
        return key + "=" + value;
    }

    /** The parts joined with "&". */
    public static String joinParams(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (part == null || part.length() == 0) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public void logEvent(Event event, EventSub sub, String action, EventStat stat, String params) {
        String name = lower(sub) + (action == null || action.length() == 0 ? "" : "_" + action) + "_" + lower(stat);
        send(lower(event), name, params);
    }

    /** A step of a login (type 1 login / 2 switch, scene = the way: 13 one-tap, 18 WeChat, ...). */
    public void logLoginSub(int loginType, int scene, EventSub sub, EventStat stat, String params) {
        send(LOGIN_EVENT, loginType + "_" + scene + "_" + lower(sub) + "_" + lower(stat), params);
    }

    /** A login step that is no API call (a permission check, a button). */
    public void logLoginSubNoApi(int loginType, int scene, EventSub sub, EventStat stat, String params) {
        send(LOGIN_EVENT, loginType + "_" + scene + "_" + lower(sub) + "_" + lower(stat) + "_local", params);
    }

    /** The outcome of a whole login. */
    public void logLoginStat(int loginType, int scene, EventStat stat, String params) {
        send(LOGIN_EVENT, loginType + "_" + scene + "_" + lower(stat), params);
    }

    public void report(int source, int scene, EventSub sub, EventStat stat, String params) {
        logLoginSubNoApi(source, scene, sub, stat, params);
    }

    private static String lower(Enum<?> e) {
        return e == null ? "" : e.name().toLowerCase(Locale.US);
    }

    private static void send(String event, String name, String value) {
        Logger.log("YDEventLog", event + " " + name + " " + value);
        Context context = WelvarenSDK.getInstance().getContext();
        if (context instanceof Activity) {
            FnSdkBridge.getInstance().logEvent((Activity) context, event, name, value == null ? "" : value);
        }
    }
}
