/*
 * Default client used by FNWebView. On construction it registers every function from FuncRegistry
 * on the bridge. It notifies an optional listener after each finished page, logs load errors, and
 * adds no custom URL handling.
 */
package com.lanvelor.common.fromfn.web.base.web;

import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.FuncRegistry;
import com.lanvelor.common.fromfn.web.log.DebugLog;

/**
 * fn-sdk 默认的最基本的 WebViewClient，
 * 在 onAddFuncWrapper(JsBridge jsBridge) 中注册支持 fn-js 的方法
 */
public class BaseWebViewClient extends AbsFNWebViewClient {
	/**
	 * Set after construction; while it is null, page-finished events reach no one.
	 */
	private StateChangeListener stateChangeListener = null;
	
	public interface StateChangeListener {
		void onStateChanged();
	}
	
	public void setOnStateChangeListener(StateChangeListener l) {
		stateChangeListener = l;
	}
	
	public BaseWebViewClient(WebView webView) {
		super(webView);
	}
	
	@Override
	public void onAddFuncWrapper(JsBridge jsBridge) {
		jsBridge.addFuncWrappers(FuncRegistry.getFuncs());
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		// Fires on every page-finished callback, so one view can notify its listener many times.
		if (stateChangeListener != null) {
			stateChangeListener.onStateChanged();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		DebugLog.logDefault("onReceivedError, errorCode = " + errorCode + ", url = " + failingUrl + ", description = " + description);
	}

	@Override
	public boolean onCostomParseUrl(WebView view, String url) {
		// Returning the base result, false, leaves every URL to the scheme handling.
		return super.onCostomParseUrl(view, url);
	}
}
