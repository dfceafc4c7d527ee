/*
 * Bridges this SDK and an external listener interface that is loaded by name through reflection,
 * in two modes. Built from a Callback, createProxy makes a dynamic proxy implementing that
 * interface, and ProxyHandler unpacks each call into code, message and FnParams. Built from an
 * existing listener object, dispatchCallback calls that object's onCallback method reflectively.
 * Lookup failures in either constructor are swallowed, leaving the matching fields null.
 */
package com.welvaren.sdk.fn;

import com.welvaren.sdk.base.util.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class FnListenerProxy {

    /**
     * Set only by the object constructor; dispatchCallback needs both target and callbackMethod.
     */
    private Object target;
    private Method callbackMethod;
    private Class listenerClass;
    private Callback callback;

    public FnListenerProxy(Callback callback) {
        try {
            this.callback = callback;
            listenerClass = Class.forName("com.lanvelor.fnsdk.core.SsjjFNListener");
        } catch (Throwable t) {
        }
    }

    public FnListenerProxy(Object object) {
        try {
            target = object;
            listenerClass = Class.forName("com.lanvelor.fnsdk.core.SsjjFNListener");
            Class fnParams = Class.forName("com.lanvelor.fnsdk.core.SsjjFNParams");
            callbackMethod = listenerClass.getMethod("onCallback", int.class, String.class, fnParams);
        } catch (Throwable t) {
        }
    }

    public void dispatchCallback(int code, String msg, FnParams params) {
        try {
            if (callbackMethod != null && target != null) {
                // The FnParams wrapper is unwrapped to its raw instance because the reflected
                // method expects the external params type.
                callbackMethod.invoke(target, code, msg, params == null ? null : params.getParamsInstance());
            } else {
                Logger.error("mOnCallback is null or Instance is null");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public interface Callback {
        void onCallback(int code, String msg, FnParams params);
    }

    /**
     * Each call creates a fresh proxy; if the interface failed to load, the null array entry makes
     * newProxyInstance throw, and null is returned.
     */
    public Object createProxy() {
        Object proxyInstance = null;
        try {
            ProxyHandler proxhandler = new ProxyHandler(callback);
            proxyInstance = Proxy.newProxyInstance(FnParams.class.getClassLoader(), new Class[]{listenerClass}, proxhandler);
        } catch (Throwable t) {
        }
        return proxyInstance;
    }

    /**
     * Answers equals, hashCode and toString for a dynamic proxy by its identity, as Object would.
     */
    public static Object answerObjectMethod(Object proxy, Method method, Object[] args) {
        // Proxies route only equals, hashCode and toString here, so the fallback covers toString;
        // for example, an identity hash of 255 ends the text in @ff.
        String name = method.getName();
        if ("equals".equals(name)) {
            return proxy == args[0];
        }
        if ("hashCode".equals(name)) {
            return System.identityHashCode(proxy);
        }
        return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
    }

    /**
     * 动态代理的映射，手动分发
     */
    class ProxyHandler implements InvocationHandler {

        private Callback callback;

        public ProxyHandler(Callback callback) {
            this.callback = callback;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                return answerObjectMethod(proxy, method, args);
            }
            try {
                // The arguments are logged only after the null check, since a call with no
                // arguments passes a null array.
                if (args != null) {
                    // Assumes every interface call passes an Integer code, a String message and
                    // the external params object, in that order; any mismatch throws, is swallowed
                    // and returns null.
                    Logger.log("method:" + method + " code:" + args[0] + " msg:" + args[1]);
                    int code = (Integer) args[0];
                    String msg = (String) args[1];
                    FnParams params = new FnParams(args[2]);
                    callback.onCallback(code, msg, params);
                }
            } catch (Throwable exception) {
            }
            return null;
        }
    }
}
