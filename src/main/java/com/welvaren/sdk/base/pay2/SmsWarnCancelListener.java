/*
 * Handles the decline button of the pay warning dialog: closes the warning, records
 * pay_sms_warn_click_0, and then closes the whole pay dialog through dismissAll.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.base.event.EventManager;

class SmsWarnCancelListener implements android.content.DialogInterface.OnClickListener {
	final PayContent payContent;
	final Context context;

	SmsWarnCancelListener(PayContent payContent, Context context) {
		this.payContent = payContent;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		EventManager.recordEvent(context, "pay", "pay_sms_warn_click_0", "");
		PayDialogManager.dismissAll();
	}
}
