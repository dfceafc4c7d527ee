package com.welvaren.sdk.base.handler;

import android.webkit.SslErrorHandler;
import android.widget.Toast;

/**
 * A page of the web pay flow failed its certificate check: it is not loaded, and the player is told.
 */
class SslErrorRunnable implements Runnable {

	final WebPayHandler.PayWebViewClient client;
	final SslErrorHandler handler;

	SslErrorRunnable(WebPayHandler.PayWebViewClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.cancel();
		client.dismissLoading();
		if (client.activity != null) {
			Toast.makeText(client.activity, "请求异常，请在网络良好环境下重试", Toast.LENGTH_LONG).show();
		}
	}
}
