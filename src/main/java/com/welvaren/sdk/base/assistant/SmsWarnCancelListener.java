package com.welvaren.sdk.base.assistant;

import android.content.DialogInterface;

import com.welvaren.sdk.base.event.EventManager;

/**
 * The Class SmsWarnCancelListener.
 */
class SmsWarnCancelListener implements DialogInterface.OnClickListener {

	/** The dialog. */
	final AssistantView dialog;

	/**
	 * Instantiates a new sms warn cancel listener.
	 * 
	 * @param assistantView
	 *            the assistant view
	 */
	SmsWarnCancelListener(AssistantView assistantView) {
		this.dialog = assistantView;
	}

	/**
	 * Declining the SMS warning cancels the whole payment.
	 */
	@Override
	public void onClick(DialogInterface dialog0, int which) {
		dialog0.dismiss();
		EventManager.recordEvent(dialog.context, "pay", "pay_sms_warn_click_0", "");
		dialog.cancelPay();
	}

}
