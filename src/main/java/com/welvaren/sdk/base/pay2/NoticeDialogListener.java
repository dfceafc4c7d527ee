package com.welvaren.sdk.base.pay2;

import android.content.DialogInterface;

/**
 * Closes the notice that a tag of the pay dialog showed.
 */
class NoticeDialogListener implements DialogInterface.OnClickListener {

	final TagClickListener owner;

	NoticeDialogListener(TagClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
