/*
 * Wraps an instance of an external params class, loaded by name, and reads or writes its String
 * entries through reflected put and get methods.
 */
package com.welvaren.sdk.fn;

import com.welvaren.sdk.base.util.Logger;

import java.lang.reflect.Method;

public class FnParams {

    private Class paramsClass = null;
    private Method putMethod;
    private Method getMethod;
    private Object paramsInstance;//SsjjFNParams实例

    public Object getParamsInstance() {
        return paramsInstance;
    }


    public FnParams() {
        initReflection();
    }

    /**
     * A null object makes initReflection create a fresh instance, the same as the no-argument
     * constructor.
     */
    public FnParams(Object object) {
        try {
            paramsInstance = object;
            initReflection();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void initReflection() {
        try {
            paramsClass = Class.forName("com.lanvelor.fnsdk.core.SsjjFNParams");
            putMethod = paramsClass.getMethod("put", String.class, String.class);
            getMethod = paramsClass.getMethod("get", String.class);

            // An instance is created only when none was supplied, so a wrapped object is never
            // replaced.
            if (paramsInstance == null) {
                paramsInstance = paramsClass.newInstance();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void put(String key, String val) {
        try {
            // Writes are silently dropped when reflection failed or the call throws.
            if (putMethod != null && paramsInstance != null) {
                putMethod.invoke(paramsInstance, key, val);
            }
        } catch (Throwable t) {
        }
    }

    public String get(String key) {
        try {
            if (getMethod != null && paramsInstance != null) {
                Logger.log("SsjjFNParams get " + key);
                return (String) getMethod.invoke(paramsInstance, key);
            }
            Logger.log("SsjjFNParams get or paramsInstance is null");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Gives an empty string when reflection is unavailable or the call fails, but a stored
        // null is returned as null.
        return "";
    }
}
