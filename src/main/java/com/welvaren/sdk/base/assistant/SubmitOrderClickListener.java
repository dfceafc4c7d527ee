/*
 * Turns a submit tap into an order for the channel code held in the tapped view's tag. The charge
 * comes from the fixed amount, the custom amount input or the selected preset. Channel "81" needs
 * the UnionPay plugin and gets its order asynchronously through OrderGenerateTask. Any other
 * channel builds the order at once, starts pay and marks the order pending.
 */
package com.welvaren.sdk.base.assistant;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.pay.PayOptionStore;
import com.welvaren.sdk.pay.UnionPay;

/**
 * Submits an order for the selected channel and amount.
 */
class SubmitOrderClickListener implements View.OnClickListener {

	/** The item. */
	final AssistantView.AmountSelector item;

	/** The amount input. */
	final EditText amountInput;

	/** The channels. */
	final String[] channels;

	/** The dialog. */
	final AssistantView dialog;

	/**
	 * Instantiates a new submit order click listener.
	 * 
	 * @param assistantView
	 *            the assistant view
	 * @param order
	 *            the order
	 * @param amountInput
	 *            the amount input
	 * @param channelCodes
	 *            the channel codes
	 */
	SubmitOrderClickListener(AssistantView assistantView, AssistantView.AmountSelector order, EditText amountInput, String[] channelCodes) {
		this.dialog = assistantView;
		this.item = order;
		this.amountInput = amountInput;
		this.channels = channelCodes;
	}

	@Override
	public void onClick(View v) {
		String channel = (String) v.getTag();
		
		String charge;
		// Stays "10" in the custom-input branch, which never assigns it.
		String payChannel = "10";
		
		String payName = PayOptionStore.getPayName(channel);
		EventManager.recordEvent(dialog.context, "pay", "pay_click_submit_" + payName, "");

		AssistantView.resetPanels(dialog, dialog.context, dialog.rootView, false);

		int idx = item.getSelectedIndex();
		if (dialog.isFixedAmount) {
			charge = "" + dialog.fixedAmount;
			if (idx < 0 || idx >= channels.length) {
				// With a fixed amount and no valid preset index, the pay channel is the fixed
				// amount's own text.
				payChannel = charge;
			} else {
				payChannel = channels[idx];
			}
		} else if (idx < 0) {
			// A negative index means the custom input is used. Empty, unparseable or below-1 text
			// each shows a toast, refocuses the input and aborts, so for example "0.5" is refused
			// here rather than raised to 1.
			charge = "" + amountInput.getText().toString();
			if (charge.trim().length() == 0) {
				Toast.makeText(dialog.context, "请输入充值金额", Toast.LENGTH_SHORT).show();
				amountInput.requestFocus();
				return;
			}
			try {
				if (Float.valueOf(charge) < 1) {
					Toast.makeText(dialog.context, "充值金额不能小于 1", Toast.LENGTH_SHORT).show();
					amountInput.requestFocus();
					return;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				ErrorReporter.report(e);
				Toast.makeText(dialog.context, "输入充值金额有误", Toast.LENGTH_SHORT).show();
				amountInput.requestFocus();
				return;
			}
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

		// Capped at 9999 with float formatting, so "25000" yields "9999.0".
		String amount = "" + (money > 9999 ? 9999 : money);

		if ("81".equalsIgnoreCase(channel)) { // 银联
			if (UnionPay.checkPluginAvailable(dialog.context, true)) {
				Button btnPay = (Button) v;
				btnPay.setEnabled(false);
				btnPay.setText("正在生成订单...");

				EventManager.recordEvent(dialog.context, "pay", "pay_get_order_" + payName, "");
				// The pay name fills OrderGenerateTask's orderId argument, which that task uses
				// only in event names. The button stays disabled until the task's failure handling
				// or the pay callback enables it again.
				new OrderGenerateTask(this, v, payName).execute(new String[]{amount, channel, ""});
			}
		} else {

			// 正常第三方充值通道
			EventManager.recordEvent(dialog.context, "pay", "pay_get_order_" + payName, "");
			String orderId = AssistantView.buildOrder(dialog, amount, channel, "", payChannel);
			EventManager.recordEvent(dialog.context, "pay", "pay_start_pay_" + payName, "");

			dialog.startPay(orderId);
			dialog.orderPending = true;
		}
	}

}
