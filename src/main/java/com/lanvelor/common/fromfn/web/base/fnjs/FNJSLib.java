/*
 * Bridges a WebView page and Java function objects. Messages come in through the fnsdk JavaScript
 * interface or through URLs that start with a Base64-encoded prefix. They are queued until
 * ready(), then run on a main-looper handler. Each message is a JSON object whose _api_ field
 * selects the registered wrappers that support it, and replies go back through ResponseSender as
 * an onCallbackFNSDK call in the page. init clears the queue and the wrappers, so it must run
 * before addWrapper and before any message is expected.
 */
package com.lanvelor.common.fromfn.web.base.fnjs;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FNJSLib {
	/**
	 * Target for outgoing script calls, set by bindWebView or setCallback; while it is null,
	 * replies are dropped.
	 */
	private JsCallback callback;
	private Context context;
	/**
	 * False until ready(); until then postMessage queues messages instead of posting them.
	 */
	private boolean started = false;
	private Handler handler;
	/**
	 * Raw messages waiting for ready(), kept free of duplicates by addPending.
	 */
	private final List pendingMessages = new ArrayList();
	/**
	 * Registered wrappers in registration order, searched by dispatch and isApiSupported.
	 */
	private final List wrappers = new ArrayList();

	/**
	 * Copies the queue and then clears it before posting, so the task works on its own list and no
	 * message runs twice. Before init has created the handler, messages stay queued.
	 */
	private void flushPending() {
		if (this.pendingMessages == null || this.pendingMessages.size() == 0
				|| this.handler == null)
			return;
		List messages = new ArrayList(this.pendingMessages);

		this.pendingMessages.clear();

		this.handler.post(new FlushTask(this, messages));
	}

	/**
	 * 判空方法
	 * 
	 * @param a
	 * @return true 是空,false不是空
	 */
	public static boolean isEmpty(String a) {
		return a == null || a.isEmpty();
	}

	/**
	 * base64解码
	 * 
	 * @return decode 解码的结果,解码失败时返回原字符串
	 */
	public static String decodeBase64(String source) {
		String decode = "";
		if (!isEmpty(source)) {
			decode = source;
			try {
				decode = new String(Base64.decode(source, Base64.DEFAULT));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return decode;
	}

	/**
	 * An identical message already in the queue is skipped, so the same string sent twice before
	 * ready() runs only once.
	 */
	private void addPending(String message) {
		if (!this.pendingMessages.contains(message))
			this.pendingMessages.add(message);
	}

	private void sendCallback(String message) {
		if (this.callback != null)
			this.callback.call("onCallbackFNSDK", message);
	}

	/**
	 * Any throwable from dispatch is logged and counted as handled, so it never escapes into the
	 * handler's run loop.
	 */
	final boolean handleMessage(String message) {
		boolean isHandled = false;
		try {
			isHandled = dispatch(message);
		} catch (Throwable th) {
			th.printStackTrace();

			isHandled = true;
		}

		return isHandled;
	}

	/**
	 * Empty or unparseable input becomes an empty JSON object; it has no _api_, so the method
	 * returns false and sends no reply.
	 */
	private boolean dispatch(String message) {
		boolean isHandled = false;
		JSONObject netParam = null;
		if (!isEmpty(message)) {
			try {
				netParam = new JSONObject(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (netParam == null) {
			netParam = new JSONObject();
		}
		final String api = getJsonString(netParam, "_api_");

		if (!isEmpty(api)) {

			final String msgid = getJsonString(netParam, "_id_");
			final String keep = getJsonString(netParam, "_keep_");

			// The routing keys are removed so wrappers receive only their own parameters;
			// ResponseSender keeps them to echo back.
			removeJsonKey(netParam, "_api_");
			removeJsonKey(netParam, "_id_");
			removeJsonKey(netParam, "_keep_");
			// Example: {"_api_":"isSupport","_id_":"7","api":"foo"} reaches InnerFunc.isSupport as
			// {"api":"foo"}, which replies code -1 and "not support" under _id_ 7.
			ResponseSender sender = new ResponseSender(api, msgid, keep);
			// Every wrapper that supports the api is invoked, not only the first. A wrapper that
			// throws sends a -1 reply with the exception text and ends the loop.
			for (Iterator it = this.wrappers.iterator(); it.hasNext();) {
				FuncWrapper wrapper = (FuncWrapper) it.next();
				if (wrapper.isSupport(api)) {
					isHandled = true;
					try {
						wrapper.invoke(api, netParam.toString(), sender);
						isHandled = true;
					} catch (Throwable e2) {
						e2.printStackTrace();
						sender.onResult(-1, "invoke err: " + e2 + "", message);
						break;
					}
				}
			}
			// No wrapper matched, so a -1 reply naming the api goes back; it is sent only if the
			// message carried an _id_.
			if (!isHandled) {
				sender.onResult(-1, "不支持 " + api, message);
			}
		}
		return isHandled;
	}

	/**
	 * api判断是否支持
	 * 
	 * @param api
	 * @return
	 */
	private boolean isApiSupported(String api) {
		boolean supported = false;

		for (Iterator it = this.wrappers.iterator(); it.hasNext();) {
			FuncWrapper w = (FuncWrapper) it.next();
			if (w.isSupport(api)) {
				supported = true;
				break;
			}
		}

		return supported;
	}

	/**
	 * Only URLs that begin with the decoded prefix are taken. Their data query parameter is
	 * percent-decoded if it starts with %, then passed to postMessage, and the URL counts as
	 * handled. Any other URL returns false.
	 */
	private boolean handleUri(String url) {
		boolean handled = false;
		if (isEmpty(url))
			return handled;
		String prefix = decodeBase64("Zm53ZWI6Ly8=");
		if (url.startsWith(prefix)) {
			Uri uri = Uri.parse(url);
			uri.getQueryParameter(decodeBase64("c2lnbg=="));
			String message = uri.getQueryParameter(decodeBase64("ZGF0YQ=="));
			try {
				if (message.startsWith("%")) {
					message = URLDecoder.decode(message);
				}
			} catch (Exception e) {
			}
			String tag = uri.getAuthority();
			postMessage(message);
			handled = true;
		}
		return handled;
	}

	/**
	 * Synchronized with postMessage, so a message posted while the flag flips is either queued and
	 * flushed here or posted directly, but never lost between the two.
	 */
	public synchronized FNJSLib ready() {
		this.started = true;
		flushPending();
		return this;
	}

	/**
	 * The context is stored before InnerFunc is added, so InnerFunc, being a ContextHolder,
	 * receives it. InnerFunc supplies the isSupport and isSupports probes.
	 */
	public FNJSLib init(Context context) {
		this.started = false;
		this.pendingMessages.clear();
		this.wrappers.clear();
		this.handler = new Handler(Looper.getMainLooper());
		this.context = context;
		addWrapper(new InnerFunc());
		return this;
	}

	/**
	 * On API 11 and up this removes three built-in interface names. On API 19 and up it enables
	 * JavaScript and exposes WebViewInterface as fnsdk; below 19 only URL messages through
	 * handleUrl reach the bridge. The WebView also becomes the reply target.
	 */
	public FNJSLib bindWebView(WebView webView) {
		if (webView != null) {
			if (Build.VERSION.SDK_INT >= 11)
				try {
					webView.removeJavascriptInterface("searchBoxJavaBridge_");
					webView.removeJavascriptInterface("accessibility");
					webView.removeJavascriptInterface("accessibilityTraversal");
				} catch (Exception e) {
				}
			if (Build.VERSION.SDK_INT >= 19) {
				webView.getSettings().setJavaScriptEnabled(true);
				webView.addJavascriptInterface(new WebViewInterface(), "fnsdk");
			}

			setCallback(new WebViewEvaluator(webView));
		}
		return this;
	}

	/**
	 * Null and already-registered wrappers are ignored. A ContextHolder wrapper gets the context
	 * from init, or null if init has not run yet.
	 */
	public FNJSLib addWrapper(FuncWrapper wrapper) {
		if (wrapper == null)
			return this;
		if (!this.wrappers.contains(wrapper)) {
			this.wrappers.add(wrapper);
			if ((wrapper instanceof ContextHolder)) {
				((ContextHolder) wrapper).setContext(this.context);
			}
		}
		return this;
	}

	public FNJSLib setCallback(JsCallback callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * Returns an empty string when json is null, the key is absent or reading the value throws.
	 */
	public String getJsonString(JSONObject json, String key) {
		if (json != null && json.has(key))
			try {
				return json.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return "";
	}

	public void callJs(String method, String message) {
		if (this.callback != null)
			this.callback.call(method, message);
	}

	/**
	 * Wraps handleUri so that any throwable yields false.
	 */
	public boolean handleUrl(String url) {
		boolean handled = false;
		try {
			handled = handleUri(url);
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return handled;
	}

	/**
	 * Before ready() the message is queued; afterwards each call posts its own InvokeTask to the
	 * main-looper handler.
	 */
	public synchronized void postMessage(String message) {
		if (!this.started)
			addPending(message);
		else if (this.handler != null)
			this.handler.post(new InvokeTask(this, message));
	}

	public void removeJsonKey(JSONObject json, String key) {
		if (json == null)
			return;
		if (json.has(key))
			try {
				json.remove(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Base for function objects. Each declared non-static, non-final, non-private method of the
	 * subclass that takes (String, ResultCallback) becomes an api with the same name. Subclasses
	 * may change the signature test through onCheckAvail and the argument array through
	 * onGetInvokeParam, and the two must agree. onCheckAvail runs while this field initializer
	 * constructs the object, before subclass fields are set.
	 */
	public static class CustomFuncWrapper extends ContextHolder implements
			FNJSLib.FuncWrapper {

		// 由onCheckAvail决定哪些方法可被调用
		private FNJSLib.MethodDispatcher mPicker = new FNJSLib.MethodDispatcher(
				this) {
			@Override
			protected boolean isCandidate(Method method) {
				return onCheckAvail(method);
			}
		};

		@Override
		public void invoke(String api, String paramsJson,
				FNJSLib.ResultCallback callback) {
			Object[] args = onGetInvokeParam(paramsJson, callback);
			// An unknown api does nothing here; an invocation failure arrives as a
			// RuntimeException, which dispatch turns into a -1 reply.
			mPicker.invokeMethod(api, args);
		}

		@Override
		public boolean isSupport(String api) {
			return mPicker.hasMethod(api);
		}

		/** 注意：重载时，必须能够为上层提供api支持的判断 */
		protected boolean onCheckAvail(Method method) {
			boolean ret = false;
			Class paramList[] = method.getParameterTypes();
			if (paramList != null && paramList.length == 2) {
				if (paramList[0] == String.class) {
					if (paramList[1] == FNJSLib.ResultCallback.class) {
						ret = true;
					}
				}
			}
			return ret;
		}

		/** 注意：重载时，必须能够为上层提供方法调用支持 */
		protected Object[] onGetInvokeParam(String paramsJson,
				FNJSLib.ResultCallback callback) {
			return new Object[] { paramsJson, callback };
		}
	}

	/**
	 * Indexes the target's methods once, at construction. A lookup tries the exact name first and
	 * then a lower-case index, so "issupport" finds isSupport. Names that differ only in case, or
	 * overloads, keep whichever method was scanned last.
	 */
	public static class MethodDispatcher {
		private Object target;
		/** 功能列表 */
		private final Map methodsByName = new HashMap();
		private final Map lowerCaseNames = new HashMap();

		public MethodDispatcher(Object target) {
			this.target = target;
			scanMethods();
		}

		/** 初始化方法列表 */
		private void scanMethods() {
			// getDeclaredMethods leaves out inherited methods, so only methods declared in the
			// target's runtime class are exposed.
			final Method methods[] = target.getClass().getDeclaredMethods();

			for (Method method : methods) {
				int mod = method.getModifiers();
				// 静态、final、私有方法不能调用
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod)
						|| Modifier.isPrivate(mod)) {
					continue;
				}
				if (isCandidate(method)) {
					String name = method.getName();
					methodsByName.put(name, method);
					lowerCaseNames.put(name.toLowerCase(), name);
				}
			}
		}

		/**
		 * args must match the chosen method's parameters; an empty or unknown api returns without
		 * doing anything.
		 */
		public void invokeMethod(String api, Object[] args) {
			if (isEmpty(api)) {
				return;
			}

			Method method = null;

			method = (Method) methodsByName.get(api);

			// 容错处理
			if (method == null) {
				String lowerApi = (String) lowerCaseNames.get(api.toLowerCase());
				if (lowerApi != null) {
					method = (Method) methodsByName.get(lowerApi);
				}
			}

			if (method != null) {
				try {
					method.invoke(target, args);
				} catch (Throwable tr) {
					tr.printStackTrace();
					// Wrapping the failure lets the catch in dispatch report it to the page as a
					// -1 reply.
					throw new RuntimeException(tr);
				}
			}
		}

		/**
		 * 判断功能是否支持
		 * 
		 * @param api
		 * @return
		 */
		public boolean hasMethod(String api) {
			if (isEmpty(api))
				return false;
			boolean result = false;
			if (methodsByName.containsKey(api)) {
				result = true;
			} else if (lowerCaseNames.containsKey(api.toLowerCase())) {
				result = true;
			}
			return result;
		}

		/**
		 * 逻辑判断功能 ,注意：重载时，必须能够为上层提供api判断
		 * 
		 * @param method
		 * @return
		 */
		protected boolean isCandidate(Method method) {
			boolean ret = false;
			Class paramList[] = method.getParameterTypes();
			if (paramList != null && paramList.length == 2) {
				if (paramList[0] == String.class) {
					if (paramList[1] == FNJSLib.ResultCallback.class) {
						ret = true;
					}
				}
			}
			return ret;
		}

	}

	/**
	 * Built-in apis registered by init. As an inner class it reads the bridge's current wrapper
	 * list, so answers reflect every wrapper registered at call time, including itself.
	 */
	private class InnerFunc extends FNJSLib.CustomFuncWrapper {
		/**
		 * Example: {"api":"isSupports"} replies code 1 and "support", with the request echoed as
		 * data.
		 */
		public void isSupport(String params, FNJSLib.ResultCallback callback) {
			try {
				JSONObject requestJson = new JSONObject(params);

				String api = getJsonString(requestJson, "api");
				boolean isSupport = isApiSupported(api);
				callback.onResult(isSupport ? 1 : -1,
						isSupport ? "support" : "not support", params);
			} catch (Exception e) {
				e.printStackTrace();
				callback.onResult(-1, "err: " + e, params);
			}
		}

		/**
		 * Splits api on a comma, a full-width comma, a semicolon or |, and answers true or false
		 * for each name in order. For example, "a,isSupport" gives ret "false|true" when only
		 * InnerFunc is registered.
		 */
		public void isSupports(String params, FNJSLib.ResultCallback callback) {
			try {
				JSONObject requestJson = new JSONObject(params);

				String api = getJsonString(requestJson, "api");
				// 提取多个接口
				if (!isEmpty(api)) {
					String[] apis = api.replace(",", "|")
							.replace("，", "|").replace(";", "|")
							.split("\\|");
					StringBuilder rets = new StringBuilder(256);
					for (int i = 0; i < apis.length; i++) {
						if (i > 0) {
							rets.append("|");
						}
						boolean isSupport = isApiSupported(apis[i]);
						rets.append(isSupport);
					}
					JSONObject paramsJson = new JSONObject();
					paramsJson.put("api", api);
					paramsJson.put("ret", rets.toString());
					callback.onResult(1, "succ", paramsJson.toString());
				} else {
					// Without an api field, each key of the request is tested instead; for
					// example, {"x":1} returns {"x":false}.
					JSONObject paramsJson = new JSONObject();
					if (requestJson.length() > 0) {
						Iterator keyIterator = requestJson.keys();
						while (keyIterator.hasNext()) {
							String key = (String) keyIterator.next();
							boolean isSupport = isApiSupported(key);
							paramsJson.put(key, isSupport);
						}
					}
					callback.onResult(1, "succ", paramsJson.toString());
				}

			} catch (Exception e) {
				e.printStackTrace();
				callback.onResult(-1, "err: " + e, params);
			}
		}
	}

	/**
	 * isSupport must be true for every api that invoke can handle, because dispatch calls invoke
	 * only after isSupport.
	 */
	public static abstract interface FuncWrapper {
		public abstract boolean isSupport(String api);

		public abstract void invoke(String api, String paramsJson,
				FNJSLib.ResultCallback callback);
	}

	public static abstract interface ResultCallback {
		public abstract void onResult(int code, String desc,
				String data);
	}

	public static abstract interface JsCallback {
		public abstract void call(String methodName, String paramJson);
	}

	public static class ContextHolder {
		private Context mContext;

		public Context getContext() {
			return this.mContext;
		}

		public void setContext(Context context) {
			this.mContext = context;
		}
	}

	/**
	 * Runs "method(param);" as script, so paramJson must be a valid JavaScript expression such as
	 * JSON text. API 19 and up use evaluateJavascript, and older versions load a javascript: URL.
	 */
	private class WebViewEvaluator implements FNJSLib.JsCallback {
		private WebView webView;

		private WebViewEvaluator(WebView webView) {
			this.webView = webView;
		}

		@Override
		public void call(String methodName, String paramJson) {
			if (this.webView != null)
				try {
					Log.i("websdk", "methodName:" + methodName + ",paramJson"
							+ paramJson);
					String script = methodName + "(" + paramJson + ");";
					if (Build.VERSION.SDK_INT >= 19)
						this.webView.evaluateJavascript(script, null);
					else
						this.webView.loadUrl("javascript:" + script);
				} catch (Throwable th) {
					th.printStackTrace();
				}
		}
	}

	/**
	 * WebView calls this on its own background thread; postMessage hands the work to the
	 * main-looper handler.
	 */
	private class WebViewInterface {
		@JavascriptInterface
		public void invoke(String message) {
			if (!isEmpty(message)) {
				if (message.startsWith("%")) {
					try {
						message = URLDecoder.decode(message);
					} catch (Throwable th) {
						th.printStackTrace();
					}
				}
				postMessage(message);
			}
		}
	}

	/**
	 * Replies only when the request carried an _id_; otherwise the result is dropped. Data that
	 * begins with { or [ is embedded as JSON, and other or malformed text is embedded as a string.
	 * An absent _keep_ is echoed as an empty string.
	 */
	private class ResponseSender implements FNJSLib.ResultCallback {
		String id;
		String keep;
		String api;

		ResponseSender(String api, String id, String keep) {
			this.api = api;
			this.id = id;
			this.keep = keep;
		}

		@Override
		public void onResult(int code, String desc, String data) {
			Object dataObj = data;

			if (!isEmpty(this.id)) {
				JSONObject respJson = new JSONObject();
				try {
					respJson.put("_id_", this.id);
					respJson.put("_keep_", this.keep);
					respJson.put("_api_", this.api);
					respJson.put("msg", desc);
					respJson.put("code", code);

					if (!isEmpty(data)) {
						try {
							if (data.startsWith("{"))
								dataObj = new JSONObject(data);
							else if (data.startsWith("["))
								dataObj = new JSONArray(data);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						respJson.put("data", dataObj);
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}

				sendCallback(respJson.toString());
			}
		}
	}
}
