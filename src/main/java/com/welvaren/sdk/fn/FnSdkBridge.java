/*
 * Singleton facade over an external SDK that is reached only through reflection. Config and
 * custom-event calls go through FnSdkInvoker's generic invoke. Order notification, environment
 * config and invoke ids look up the external classes directly on each call. The methods catch
 * lookup and invocation failures and fall back to doing nothing or returning an empty string.
 */
package com.welvaren.sdk.fn;

import android.app.Activity;
import android.text.TextUtils;

import com.welvaren.sdk.base.util.Logger;

import java.lang.reflect.Method;

public class FnSdkBridge {

    private static FnSdkBridge INSTANCE = new FnSdkBridge();

    private FnSdkBridge() {
    }

    public static FnSdkBridge getInstance() {
        return INSTANCE;
    }

    /**
     * Cleared after the first failed getInvokeId lookup; from then on getInvokeId returns an empty
     * string without trying reflection again.
     */
    private boolean mEnabled = true;

    public void getCfgData(Activity context, FnListenerProxy listener) {
        FnSdkInvoker.getInstance().invoke(context, "getCfgData", null, listener);
    }

    public void logEvent(Activity activity, String event, String eventName, String eventValue) {
        // The three values are stored under the keys event, eventname and eventvalue and sent with
        // no listener.
        FnParams params = new FnParams();
        params.put("event", event);
        params.put("eventname", eventName);
        params.put("eventvalue", eventValue);
        Logger.log("logEvent event:" + event + "  eventName:" + eventName + " eventValue:" + eventValue);

        FnSdkInvoker.getInstance().invoke(activity, "logCustomEvent", params, null);
    }

    public void notifyCreateOrder(String orderId) {
        try {
            Logger.log("sy notifyAll fn sy_create_order event orderId 0: " + orderId);

            // Builds a params object holding syOrderId, eventName and eventState "1", then passes
            // it with the sy_create_order event name to the event manager singleton.
            Class<?> ssjjFNParams = Class.forName("com.lanvelor.fnsdk.core.SsjjFNParams");
            Object instance = ssjjFNParams.newInstance();
            Method put = ssjjFNParams.getMethod("put", String.class,String.class);
            put.invoke(instance,"syOrderId", orderId);
            put.invoke(instance,"eventName", "sy_create_order");
            put.invoke(instance,"eventState", "1");

            Class<?> eventManagerClass = Class.forName("com.lanvelor.fnsdk.core.listener.FNEventManager");
            Method getInstance = eventManagerClass.getMethod("getInstance");
            // The two parameter types select the manager's own notifyAll, not the no-argument
            // java.lang.Object.notifyAll.
            Method notifyAll = eventManagerClass.getMethod("notifyAll",String.class,ssjjFNParams);
            Object eventManagerInstance = getInstance.invoke(null);
            notifyAll.invoke(eventManagerInstance,"sy_create_order", instance);

            Logger.log("sy notifyAll fn sy_create_order event orderId: " +orderId );

        } catch (Exception exception) {
        }
    }



    public  void setEnvConfig(String key, String value) {
        try {
            Logger.log("sy setFNEnvConfig key0:" + key + " value:" + value);
            // An empty or null key or value skips the call, so only the first log line appears.
            if (!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(value)) {
                Class<?> fnEnvConfig = Class.forName("com.lanvelor.fnsdk.core.EnvConfig");
                Method method = fnEnvConfig.getMethod("setConfig", String.class,String.class);
                method.invoke(null,key,value);

                Logger.log("sy setFNEnvConfig key:" + key + " value:" + value);

            }
        } catch (Exception exception) {
        }

    }


    public String getConfig(String key) {
        String value = "";
        try {
            if (!TextUtils.isEmpty(key)) {
                Class<?> fnEnvConfig = Class.forName("com.lanvelor.fnsdk.core.EnvConfig");
                Method method = fnEnvConfig.getMethod("getConfig", String.class);
                // A null from the external config is returned as is; isShowTempLoginPermissionTip
                // treats it like an empty string.
                value =(String) method.invoke(null,key);
            }
        } catch (Exception exception) {
        }
        return value;
    }


    public boolean isShowTempLoginPermissionTip() {
        String value = getConfig("show_temp_login_permission_tip_stat");
        Logger.log("获取的show_temp_login_permission_tip_stat：" + value);
        if (!TextUtils.isEmpty(value)) {
            // Only the exact string "1" enables the tip; a missing, empty or different value gives
            // false.
            return value.equals("1");
        }
        return false;
    }


    public String getInvokeId(String key) {
        if(!mEnabled) {
            return "";
        }
        try {
            Class<?> invokeClass = Class.forName("com.lanvelor.fnsdk.core.log2.customevent.InvokeIdUtil");
            Method getInvokeId = invokeClass.getMethod("getInvokeId", String.class);
            String invokeId = (String) getInvokeId.invoke(null,key);
            return invokeId;
        } catch (Exception exception) {
        }
        // Reached only when the lookup or call throws; a successful call returns its value even if
        // null and leaves the flag set.
        mEnabled = false;
        return "";
    }
}
