/*
 * Eager singleton that resolves the external SDK's instance and its generic invoke method once, by
 * reflection. It then forwards named calls with raw params and a listener proxy.
 */
package com.welvaren.sdk.fn;

import android.app.Activity;

import com.welvaren.sdk.base.util.Logger;

import java.lang.reflect.Method;

public class FnSdkInvoker {

    private static FnSdkInvoker INSTANCE = new FnSdkInvoker();

    public static FnSdkInvoker getInstance() {
        return INSTANCE;
    }

    private Object sdkInstance;
    private Method invokeMethod;
    private Class sdkClass;

    /**
     * Any failure here leaves invokeMethod null, so every later invoke only logs and does nothing.
     */
    private FnSdkInvoker() {
        try {
            sdkClass = Class.forName("com.lanvelor.fnsdk.core.SsjjFNSDK");
            Method getInstance = sdkClass.getMethod("getInstance");
            sdkInstance = getInstance.invoke(null);

            Class paramsClass = Class.forName("com.lanvelor.fnsdk.core.SsjjFNParams");
            Class listenerClass = Class.forName("com.lanvelor.fnsdk.core.SsjjFNListener");
            invokeMethod = sdkClass.getMethod("invoke", Activity.class, String.class, paramsClass, listenerClass);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void invoke(Activity context, String methodName, FnParams params, FnListenerProxy listener) {
        try {
            if (invokeMethod != null) {
                Logger.log("===invoke==");

                Object p = (params == null ? null : params.getParamsInstance());
                // Each call builds a new dynamic proxy from the FnListenerProxy, so the external
                // SDK never receives the wrapper itself.
                Object l = (listener == null ? null : listener.createProxy());
                invokeMethod.invoke(sdkInstance, context, methodName, p, l);
            } else {
                Logger.log("===invoke is null==");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
