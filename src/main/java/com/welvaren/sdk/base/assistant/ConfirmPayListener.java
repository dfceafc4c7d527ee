package com.welvaren.sdk.base.assistant;

import android.content.DialogInterface;

import com.welvaren.sdk.base.event.EventManager;

/**
 * Requests the order and starts checking its status once the pay confirm
 * dialog is accepted.
 */
class ConfirmPayListener implements DialogInterface.OnClickListener {

	/** The dialog. */
	final AssistantView dialog;

	/** The payChannel. */
	final String payChannel;

	/** The notifyUrl. */
	final String notifyUrl;

	/** The extraInfo. */
	final String extraInfo;

	/** The sign. */
	final String sign;

	/** The channel. */
	final String type;

	/**
	 * Instantiates a new confirm pay listener.
	 * 
	 * @param assistantView
	 *            the assistant view
	 * @param channel
	 *            the channel
	 * @param sign
	 *            the sign
	 * @param payChannel
	 *            the payChannel
	 * @param notifyUrl
	 *            the notifyUrl
	 * @param extraInfo
	 *            the extraInfo
	 */
	ConfirmPayListener(AssistantView assistantView, String channel, String sign, String payChannel, String notifyUrl, String extraInfo) {
		this.dialog = assistantView;
		this.type = channel;
		this.sign = sign;
		this.payChannel = payChannel;
		this.notifyUrl = notifyUrl;
		this.extraInfo = extraInfo;
	}

	@Override
	public void onClick(DialogInterface dialog0, int which) {
		dialog0.dismiss();

		EventManager.recordEvent(dialog.context, "pay", "pay_" + type + "_confirm_click_1", "");
		EventManager.recordEvent(dialog.context, "pay", "pay_get_order_" + type, "");

		// This local dialog shadows the field, so this.dialog is the AssistantView.
		AssistantView.PayConfirmDialog dialog = this.dialog.new PayConfirmDialog(this.dialog.context);
		dialog.setMessage("正在生成订单...");

		// The check task and the result handler are created before the request, so all three tasks
		// share the dialog and the button listener can reach each of them.
		final OrderStatusCheckTask task_checkOrder = new OrderStatusCheckTask(this, dialog);
		final OrderResultHandler task_onOrderResult = new OrderResultHandler(this, dialog, task_checkOrder);

		System.currentTimeMillis();
		final AssistantView.BaseOrderTask task_doRequestOrder = new OrderRequestTask(this, dialog, task_onOrderResult, task_checkOrder);

		dialog.confirmButton.setOnClickListener(new OrderDialogClickListener(this, task_doRequestOrder, dialog, task_checkOrder, task_onOrderResult));

		// The request arguments must be in the order payChannel, sign, notifyUrl, extraInfo.
		task_doRequestOrder.execute(new String[]{payChannel, sign, notifyUrl, extraInfo});

		dialog.show();
	}

}
