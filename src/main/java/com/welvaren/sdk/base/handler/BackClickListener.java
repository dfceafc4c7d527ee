package com.welvaren.sdk.base.handler;

import android.view.View;

/**
 * The web pay page's back arrow: the same as the back key.
 */
class BackClickListener implements View.OnClickListener {

	final WebPayHandler handler;

	BackClickListener(WebPayHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.onBackPressed();
	}
}
