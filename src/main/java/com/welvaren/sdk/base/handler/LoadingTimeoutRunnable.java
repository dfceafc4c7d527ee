package com.welvaren.sdk.base.handler;

/**
 * Hides the web pay page's loading dialog when the page took too long.
 */
class LoadingTimeoutRunnable implements Runnable {

	final WebPayHandler.PayWebViewClient client;

	LoadingTimeoutRunnable(WebPayHandler.PayWebViewClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.dismissLoading();
	}
}
