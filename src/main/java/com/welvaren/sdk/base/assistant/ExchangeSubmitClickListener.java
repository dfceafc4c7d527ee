/*
 * Checks an exchange payment against the holder's known balance and, if it passes, builds an order
 * on channel "96", launches it through AssistantView.launchPay and marks the dialog's order as
 * pending. The amount is the dialog's fixed amount if one is set, otherwise the holder's input
 * text. Each rejection shows a toast and stops without building an order.
 */
package com.welvaren.sdk.base.assistant;

import android.view.View;
import android.widget.Toast;

import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.base.event.EventManager;

/**
 * The Class ExchangeSubmitClickListener.
 */
class ExchangeSubmitClickListener implements View.OnClickListener {

	/** The item. */
	final AssistantView.ExchangeHolder item;

	/** The dialog. */
	final AssistantView dialog;

	/**
	 * Instantiates a new exchange submit click listener.
	 * 
	 * @param assistantView
	 *            the assistant view
	 * @param order
	 *            the order
	 */
	ExchangeSubmitClickListener(AssistantView assistantView, AssistantView.ExchangeHolder order) {
		this.dialog = assistantView;
		this.item = order;
	}

	@Override
	public void onClick(View v) {

		EventManager.recordEvent(dialog.context, "pay", "pay_click_submit_exchange", "");

		AssistantView.resetPanels(dialog, dialog.context, dialog.rootView, false);

		// A balance of 0 is refused before the amount is read. A balance of -1 is treated as still
		// loading, and that case is checked only after the amount parses and is at least 1.
		if (item.balance == 0) {
			EventManager.recordEvent(dialog.context, "pay", "pay_fail_exchange_0", "");
			Toast.makeText(dialog.context, "您的手游币余额不足！", Toast.LENGTH_SHORT).show();
		} else {
			String amount;
			if (dialog.isFixedAmount) {
				amount = "" + dialog.fixedAmount;
			} else {
				amount = item.amountInput.getText().toString();
			}
			if (amount == null || amount.length() == 0) {
				Toast.makeText(dialog.context, "请输入充值金额！", Toast.LENGTH_SHORT).show();
			} else {
				int value;
				try {
					// Integer parsing rejects decimal text such as "10.5", so only whole amounts
					// reach the balance comparison.
					value = Integer.valueOf(amount);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					ErrorReporter.report(e);
					Toast.makeText(dialog.context, "输入充值金额有误", Toast.LENGTH_SHORT).show();
					return;
				}
				if (value < 1) {
					Toast.makeText(dialog.context, "充值金额不能小于 1", Toast.LENGTH_SHORT).show();
				} else if (item.balance == -1) {
					Toast.makeText(dialog.context, "正在读取手游币余额...", Toast.LENGTH_SHORT).show();
				} else if (item.balance < value) {
					EventManager.recordEvent(dialog.context, "pay", "pay_fail_exchange_less", "");
					Toast.makeText(dialog.context, "您的手游币余额不足", Toast.LENGTH_SHORT).show();
				} else {
					float money;
					try {
						money = Float.valueOf(amount);
						if (money < 1) {
							money = 1;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						ErrorReporter.report(e);
						Toast.makeText(dialog.context, "充值金额有误", Toast.LENGTH_SHORT).show();
						return;
					}
					// Clamped as on the other submit paths, so 20000 becomes "9999.0" and 50
					// becomes "50.0". The same string goes to buildOrder as both its amount and
					// its last argument.
					String payAmount = "" + (money > 9999 ? 9999 : money);
					String channel = "96";
					EventManager.recordEvent(dialog.context, "pay", "pay_get_order_exchange", "");
					String orderId = AssistantView.buildOrder(dialog, payAmount, channel, "", payAmount);
					EventManager.recordEvent(dialog.context, "pay", "pay_start_pay_exchange", "");
					AssistantView.launchPay(dialog, orderId, item);
					dialog.orderPending = true;
				}
			}
		}
	}
}
