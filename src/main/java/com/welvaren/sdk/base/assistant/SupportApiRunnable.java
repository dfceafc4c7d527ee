package com.welvaren.sdk.base.assistant;

import android.content.Context;

import com.welvaren.sdk.support.SupportManager;

/**
 * Opens the page of an assistant menu item (param: the item id, an Integer) on the UI thread.
 */
final class SupportApiRunnable implements Runnable {

	final Context context;

	final Object param;

	SupportApiRunnable(Context context, Object param) {
		this.context = context;
		this.param = param;
	}

	@Override
	public void run() {
		SupportManager.getInstance().showItem(context, ((Integer) param).intValue());
	}
}
