/*
 * Handles a tap on a channel's submit button by working out a charge and a pay channel code,
 * clamping the charge into 1..9999 and passing both to AssistantView.submitPayment. The charge
 * comes from the fixed amount or from the selected quick-amount index. The channel code is read
 * from the tapped view's tag, and open panels are reset before anything else.
 */
package com.welvaren.sdk.base.assistant;

import android.view.View;
import android.widget.Toast;

import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.pay.PayOptionStore;

/**
 * Submits a payment with the selected quick amount.
 */
class AmountClickListener implements View.OnClickListener {

	/** The dialog. */
	final AssistantView dialog;

	/** The selected index. */
	int selectedIndex;

	/** The amount adapter. */
	final AssistantView.AmountSelector adapter;

	/** The channels. */
	final String[] channels;

	/**
	 * Instantiates a new amount click listener.
	 * 
	 * @param assistantView
	 *            the assistant view
	 * @param adapter
	 *            the adapter
	 * @param channelCodes
	 *            the channel codes
	 */
	AmountClickListener(AssistantView assistantView, AssistantView.AmountSelector adapter, String[] channelCodes) {
		this.dialog = assistantView;
		this.adapter = adapter;
		this.channels = channelCodes;
		this.selectedIndex = 0;
	}

	@Override
	public void onClick(View v) {
		AssistantView.resetPanels(dialog, dialog.context, dialog.rootView, false);
		String channel = (String) v.getTag();
		String payName = PayOptionStore.getPayName(channel);
		EventManager.recordEvent(dialog.context, "pay", "pay_click_submit_" + payName, "");

		String charge;
		String payChannel;

		// A negative index means nothing is selected. With a fixed amount, an index past the end
		// of channels also falls back to pay channel "10".
		int idx = adapter.getSelectedIndex();
		if (dialog.isFixedAmount) {
			charge = "" + dialog.fixedAmount;
			if (idx < 0 || idx >= channels.length) {
				payChannel = "10";
			} else {
				payChannel = channels[idx];
			}
		} else if (idx < 0) {
			charge = "10";
			payChannel = "10";
		} else {
			charge = channels[idx];
			payChannel = channels[idx];
		}

		float money;
		try {
			money = Float.valueOf(charge);
			if (money < 1) {
				money = 1;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			ErrorReporter.report(e);
			Toast.makeText(dialog.context, "充值金额有误", Toast.LENGTH_SHORT).show();
			return;
		}

		// The ternary promotes 9999 to float, so 12000 gives "9999.0" and 30 gives "30.0". Values
		// below 1, such as 0.5, were already raised to 1 above.
		String amount = "" + (money > 9999 ? 9999 : money);

		AssistantView.submitPayment(dialog, amount, channel, "", payChannel);
	}
}
