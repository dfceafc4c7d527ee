/*
 * Forwards JavaScript bridge calls to an SDK class that is looked up by name at run time, so calls
 * work only when that class is present. isSupport asks the SDK whether a function exists and
 * returns false on any failure. invoke builds the SDK's parameter object from the JSON string,
 * plus a dynamic proxy of the SDK's callback interface. The proxy's CallbackHandler turns the
 * callback arguments into a code, a data string and JSON for the JavaScript result callback.
 */
package com.welvaren.sdk.support.fnsdk.jsbridge;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib;
import com.welvaren.sdk.fn.FnListenerProxy;
import com.welvaren.sdk.base.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 通过反射将js调用转发给FNSDK
 */
public class FNSDKBridge implements FNJSLib.FuncWrapper{

	@Override
	public boolean isSupport(String func) {
		try {
			Class<?> sdkClass = Class.forName("com.lanvelor.fnsdk.lib.sdk.FNSDK");
			Method m = sdkClass.getMethod("isSupport", String.class);
			// A null or non-Boolean result throws during the cast or unboxing and is caught,
			// giving false.
			return (Boolean) m.invoke(null, func);
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Any reflection or SDK failure is reported to the callback with code -1.
	 */
	@Override
	public void invoke(String func, String paramJson, FNJSLib.ResultCallback resultCallback) {
		Logger.log("js 调用了：" + func + " paramJson: "+ paramJson);
		try {
			Class<?> fnSdkClass = Class.forName("com.lanvelor.fnsdk.lib.sdk.FNSDK");
			Class<?> fnParamClass = Class.forName("com.lanvelor.fnsdk.lib.sdk.FNParam");
			Class<?> fnBackClass = Class.forName("com.lanvelor.fnsdk.lib.sdk.FNBack");
			Method m = fnSdkClass.getMethod("invoke", String.class,fnParamClass,fnBackClass);
			// The parameter constructor may not be public, hence getDeclaredConstructor with
			// setAccessible.
			Constructor<?> c = fnParamClass.getDeclaredConstructor(String.class);
			c.setAccessible(true);
			Object fnParam = c.newInstance(paramJson);
			
			CallbackHandler handler = new CallbackHandler(resultCallback);
			Object fnBackProxy = Proxy.newProxyInstance(FNSDKBridge.class.getClassLoader(), new Class[] {fnBackClass}, handler);
			m.invoke(null, func,fnParam,fnBackProxy);
		} catch (Throwable t) {
			Logger.log("js 调用失败：" + func + " " + t);
			if (resultCallback != null) {
				resultCallback.onResult(-1, "调用失败", "");
			}
		}
	}
	
	//将FNBack回调的code、dataString、FNParam转换后交给回调
	class CallbackHandler implements InvocationHandler {

		private FNJSLib.ResultCallback callback;
		
		public CallbackHandler(FNJSLib.ResultCallback callback) {
			this.callback = callback;
		}
		
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			// equals, hashCode and toString on the proxy are answered here so they never reach the
			// result callback.
			if (method.getDeclaringClass() == Object.class) {
				return FnListenerProxy.answerObjectMethod(proxy, method, args);
			}
			try {
				if (callback != null) {
					
					int code = -1;
					String backJson = "";
					String dataString = "";
					
					// Object's methods are answered above, so every call here carries FNBack's
					// arguments.
					if (args.length == 3) {
						if (args[2] != null){
							Class<?> fnParamClass = Class.forName("com.lanvelor.fnsdk.lib.sdk.FNParam");
							Method m = fnParamClass.getMethod("toJson");
							backJson = (String) m.invoke(args[2]);
						}
						dataString = (String) args[1];
						// A code that is not an Integer fails this cast and is reported as a parse
						// failure.
						code = (Integer) args[0];
					} else if (args.length == 2) {
						dataString = (String) args[1];
						code = (Integer) args[0];
					} else if (args.length == 1) {
						code = (Integer) args[0];
					}
					callback.onResult(code, dataString, backJson);
				}
			} catch (Throwable t) {
				callback.onResult(-1,"调用返回解析失败","");
			}
			// The callback's return value is ignored, so null is returned.
			return null;
		}
	}

}
