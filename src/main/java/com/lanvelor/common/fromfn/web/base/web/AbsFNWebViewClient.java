/*
 * Sends each navigation through three handlers in a fixed order: the JsBridge, the subclass hook
 * onCostomParseUrl, then scheme-based dispatch to other apps. If none of them takes the URL, the
 * WebView default applies. The constructor creates the bridge, binds it to the given view and lets
 * the subclass register functions on it, all before any page loads. The client also cancels on
 * every SSL error and answers client-certificate requests from a stored key and chain.
 */
package com.lanvelor.common.fromfn.web.base.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lanvelor.common.fromfn.web.log.DebugLog;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public abstract class AbsFNWebViewClient extends WebViewClient {
	private JsBridge jsBridge;

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		SslCertificate sslCertificate = error.getCertificate();
		DebugLog.logDefault("===== onReceivedSslError   cName : "
				+ sslCertificate.getIssuedBy().getCName() + " uName:"
				+ sslCertificate.getIssuedTo().getOName());

		// Cancelling refuses the load on any certificate error instead of proceeding; the log line
		// above reads only the issuer and subject names.
		handler.cancel();
		super.onReceivedSslError(view, handler, error);
	}
	
	/**
	 * Returns true when the URL was consumed here. http, https, welvaren and 4399 schemes stay in
	 * the WebView; any other scheme is handed to an external app if one opens it, else left to the
	 * WebView.
	 */
	private boolean handleIntentUrl(WebView view, String url) {
		boolean isOverrideUrl = true;
		// This scheme is always consumed: isOverrideUrl stays true even when no app can open it,
		// and a missing app triggers a short install prompt.
		if (url.startsWith("mqqwpa://")) { 
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(intent);
			} catch (Throwable e) {
				if (e instanceof ActivityNotFoundException) {
					if (url.startsWith("mqqwpa://")) { 
						Toast.makeText(view.getContext(), "请先安装手机QQ客户端", Toast.LENGTH_SHORT).show();
					}
				}
				e.printStackTrace();
			}  
		} else if (url.startsWith("http") || url.startsWith("https")
				|| url.startsWith("welvaren://") || url.startsWith("4399://")) {
			isOverrideUrl = false;
		} else {
			try {
				// 尝试通过intent打开 
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(intent);
				// Another app took the URL, so the WebView must not load it.
				return isOverrideUrl;
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// No app accepted the URL, so the WebView gets to try it.
			isOverrideUrl = false;
		}
		
		return isOverrideUrl;
	}
	
	private boolean handleJsBridgeUrl(String url) {
		if (jsBridge != null) {
			return jsBridge.handleUrl(url);
		}
		return false;
	}
	
	/**
	 * Does nothing once the bridge has been cleared with setSetter(null).
	 */
	public void doJavaCallJsFunc(String funcName, String jsonStr) {
		if (jsBridge != null) {
			jsBridge.callFunc(funcName, jsonStr);
		}
	}
	
	protected Context context;
	
	private PrivateKey clientPrivateKey;

    private X509Certificate[] clientCertificates; 
    
	public AbsFNWebViewClient(WebView webView) {
		this.context = webView.getContext();
		
		jsBridge = new JsBridge(context);
		jsBridge.attachView(webView);
		// Runs during construction, before subclass field initializers, so implementations should
		// work only with the bridge passed in.
		onAddFuncWrapper(jsBridge);
	}
	
	@TargetApi(21)
	@Override
	public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
		 // Proceeds only with both a key and a non-empty chain; otherwise the request is cancelled
		 // and no client certificate is sent.
		 if (clientPrivateKey != null && clientCertificates != null && clientCertificates.length != 0) {
			 request.proceed(clientPrivateKey, clientCertificates);
		 } else {
			 request.cancel();
		 }
	}
	
	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view,
			String url) {
		DebugLog.logDefault("=== shouldInterceptRequest ===: " + url);
		// Logs every resource request and keeps the default behaviour, so the resource loads
		// normally.
		return super.shouldInterceptRequest(view, url);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		DebugLog.logDefault("=== shouldOverrideUrlLoading ===: " + url);
		// Each step has its own catch, so a handler that throws counts as one that declined, and
		// the next step still runs.
		try {
			if (handleJsBridgeUrl(url)) {
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		try {
			if (onCostomParseUrl(view, url)) {
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		try {
			if (handleIntentUrl(view, url)) {
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
			
		return super.shouldOverrideUrlLoading(view, url);
	}
	
	public abstract void onAddFuncWrapper(JsBridge jsBridge);
	
	public void setSetter(JsBridge jsBridge) {
		this.jsBridge = jsBridge;
	}

	public boolean onCostomParseUrl(WebView view, String url) {
		return false;
	}
}
