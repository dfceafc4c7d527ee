package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.base.event.EventManager;

class SmsWarnCancelListener implements android.content.DialogInterface.OnClickListener {
	final PayContent payContent;
	final Context context;

	SmsWarnCancelListener(PayContent paycontent, Context context1) {
		payContent = paycontent;
		context = context1;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
		EventManager.recordEvent(context, "pay", "pay_sms_warn_click_0", "");
		PayDialogManager.dismissAll();
	}
}
