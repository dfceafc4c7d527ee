package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.sdk.base.update.MessageDialog;

/**
 * Warns that the repair package is downloaded over mobile data; "立刻更新" opens its address.
 */
class TrafficWarningDialog extends MessageDialog {

	final RepairManager manager;
	final Context openContext;
	final String url;

	TrafficWarningDialog(RepairManager manager, Context context, Context openContext, String url) {
		super(context);
		this.manager = manager;
		this.openContext = openContext;
		this.url = url;
	}

	@Override
	protected void onConfirm() {
		manager.openUrl(openContext, url);
	}
}
