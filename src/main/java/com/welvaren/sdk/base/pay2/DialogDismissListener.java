package com.welvaren.sdk.base.pay2;

import android.content.DialogInterface;

/**
 * The pay dialog went away: the answers of its pending requests are no longer wanted.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {

	@Override
	public void onDismiss(DialogInterface dialog) {
		PendingRequestCallback.stopAll();
	}
}
