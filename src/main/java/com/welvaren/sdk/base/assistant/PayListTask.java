package com.welvaren.sdk.base.assistant;

import android.content.Context;

import com.welvaren.sdk.base.event.EventManager;

/**
 * The Class PayListTask.
 */
class PayListTask extends AssistantView.BasePayListTask {
	final long startTime;

	/** The dialog. */
	final AssistantView dialog;

	/**
	 * Instantiates a new pay list task.
	 * 
	 * @param dialog
	 *            the dialog
	 * @param context
	 *            the context
	 * @param startTime
	 *            the start time
	 */
	PayListTask(AssistantView dialog, Context context, long startTime) {
		super(context);
		this.dialog = dialog;
		this.startTime = startTime;
	}

	@Override
	protected String fetchPayList(String... params) {
		return super.fetchPayList(params);
	}

	/**
	 * The elapsed time is recorded before the list is handled, so the metric covers only the
	 * fetch.
	 */
	@Override
	protected void onPayListLoaded(String payList) {
		super.onPayListLoaded(payList);
		EventManager.recordEvent(dialog.context, "pay", "pay_get_list_time1", "" + (System.currentTimeMillis() - startTime));
		AssistantView.handlePayList(dialog, payList);
	}

}
