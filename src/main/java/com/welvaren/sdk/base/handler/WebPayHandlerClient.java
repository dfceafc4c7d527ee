package com.welvaren.sdk.base.handler;

import android.app.Activity;
import android.content.Intent;

/**
 * What the web pay page asks of the SDK: each way out closes the page with result 1001 and the
 * order id it showed (none when the player only closed the page).
 */
class WebPayHandlerClient extends WebPayHandler.PayWebViewClient {

	final WebPayHandler handler;

	WebPayHandlerClient(WebPayHandler handler, Activity activity, boolean useOrderShow) {
		super(activity, useOrderShow);
		this.handler = handler;
	}

	private void close(String orderId) {
		Activity a = handler.getActivity();
		Intent intent = new Intent();
		intent.putExtra("orderId", orderId == null ? "" : orderId);
		a.setResult(1001, intent);
		a.finish();
	}

	@Override
	protected void onFinish() {
		close("");
	}

	@Override
	protected void showOrder(String orderId) {
		close(orderId);
	}

	@Override
	protected void onClosePay() {
		close("");
	}

	@Override
	protected void onClose() {
		close("");
	}
}
