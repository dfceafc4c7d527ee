package com.welvaren.sdk.base.assistant;

import android.content.DialogInterface;
import android.widget.Toast;

import com.welvaren.sdk.base.event.EventManager;

/**
 * The Class SmsWarnConfirmListener.
 */
class SmsWarnConfirmListener implements DialogInterface.OnClickListener {

	/** The dialog. */
	final AssistantView dialog;

	/**
	 * Instantiates a new sms warn confirm listener.
	 * 
	 * @param assistantView
	 *            the assistant view
	 */
	SmsWarnConfirmListener(AssistantView assistantView) {
		this.dialog = assistantView;
	}

	/**
	 * Selects the SMS pay mode before starting the SMS payment.
	 */
	@Override
	public void onClick(DialogInterface dialog0, int which) {
		dialog0.dismiss();
		EventManager.recordEvent(dialog.context, "pay", "pay_sms_warn_click_1", "");
		dialog.selectPayMode("32_33_34");
		Toast.makeText(dialog.context, "您正在使用短信充值...", Toast.LENGTH_SHORT).show();
		AssistantView.startSmsPay(dialog, dialog.smsChannels);
	}

}
