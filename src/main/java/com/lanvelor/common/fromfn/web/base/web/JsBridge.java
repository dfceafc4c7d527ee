/*
 * Thin wrapper around an FNJSLib created in the constructor. It binds a WebView and marks the
 * library ready, registers function wrappers, calls named JS functions with a JSON string, and
 * hands URLs to the library. Each method does nothing, or returns false, when its input or the
 * library is null.
 */
package com.lanvelor.common.fromfn.web.base.web;

import android.content.Context;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib;

import java.util.List;

public class JsBridge {
	private FNJSLib jsLib = null;
	
	public JsBridge(Context context) {
		jsLib = new FNJSLib();
		jsLib.init(context);
	}

	public void attachView(WebView webView) {
		if (webView != null && jsLib != null) {
			jsLib.bindWebView(webView);
			jsLib.ready();
		}
	}
	
	public void addFuncWrapper(FNJSLib.FuncWrapper funcWrapper) {
		if (jsLib != null) {
			jsLib.addWrapper(funcWrapper);
		}
	}
	
	public void callFunc(String funcName, String jsonStr) {
		if (jsLib != null) {
			jsLib.callJs(funcName, jsonStr);
		}
	}
	
	public void addFuncWrappers(List<FNJSLib.FuncWrapper> funcList) {
		if (funcList != null) {
			for (FNJSLib.FuncWrapper w : funcList) {
				addFuncWrapper(w);
			}
		}
	}
	
	protected boolean handleUrl(String url) {
		if (jsLib != null) {
			return jsLib.handleUrl(url);
		}
		return false;
	}

}
