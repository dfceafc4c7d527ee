/*
 * A WebView configured the same way by every constructor: scripts and DOM storage on, file access
 * and password saving off, scroll bars hidden, a transparent background and a marked user agent.
 * It also installs a BaseWebViewClient, which binds its JS bridge to this view. After release()
 * the view is destroyed and must not be reused.
 */
package com.lanvelor.common.fromfn.web.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.base.web.BaseWebViewClient;

public class FNWebView extends WebView {

	public FNWebView(Context context) {
		super(context);
		setupWebView(context);
	}

	public FNWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupWebView(context);
	}

	public FNWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupWebView(context);
	}

	private void setupWebView(Context context) {
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);

		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setNeedInitialFocus(false);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setDomStorageEnabled(true);

		// Appends to the platform's default agent rather than replacing it, so each request
		// carries the standard string plus the marker.
		String ua = getSettings().getUserAgentString();
		getSettings().setUserAgentString(ua + " -fnwebview");

		setWebViewClient(new BaseWebViewClient(this));
		setBackgroundColor(Color.TRANSPARENT);
	}

	public void release() {
		// Clients are detached first so that no callback reaches them while loading stops and the
		// view is destroyed.
		setWebChromeClient(null);
		setWebViewClient(null);

		stopLoading();
		clearView();
		destroy();
	}
}
