package com.welvaren.sdk.base.assistant;

import android.content.DialogInterface;

import com.welvaren.sdk.base.event.EventManager;

/**
 * Records the cancel click of the pay confirm dialog.
 */
class ConfirmCancelListener implements DialogInterface.OnClickListener {

	/** The channel. */
	final String type;

	/** The dialog. */
	final AssistantView dialog;

	/**
	 * Instantiates a new confirm cancel listener.
	 * 
	 * @param assistantView
	 *            the assistant view
	 * @param channel
	 *            the channel
	 */
	ConfirmCancelListener(AssistantView assistantView, String channel) {
		this.dialog = assistantView;
		this.type = channel;
	}

	/**
	 * Only records the decline. The type is placed inside the event name.
	 */
	@Override
	public void onClick(DialogInterface dialog0, int which) {
		dialog0.dismiss();
		EventManager.recordEvent(dialog.context, "pay", "pay_" + type + "_confirm_click_0", "");
	}

}
