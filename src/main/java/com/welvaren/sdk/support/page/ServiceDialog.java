package com.welvaren.sdk.support.page;

import android.content.Context;
import android.webkit.WebViewClient;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.support.FrameWebView;
import com.welvaren.sdk.support.SupportManager;

/**
 * The customer-service centre as a page of a support panel (the "feedback" link of a page).
 */
public class ServiceDialog extends FrameWebView {

	public ServiceDialog(Context context) {
		super(context);
		// its links open inside the page
		webView.setWebViewClient(new WebViewClient());
		loadUrl(LoginManager.baseUrl + "kefu/ser?" + SupportManager.getInstance().getUrlParams());
	}
}
