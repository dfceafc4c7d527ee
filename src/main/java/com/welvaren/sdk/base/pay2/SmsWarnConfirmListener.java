/*
 * Handles the accept button of the pay warning dialog. It closes the warning, records a click
 * event, shows a toast, then switches the pay content to the option whose type is "32_33_34" and
 * reloads the current request.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.pay.PayOption;
import com.welvaren.sdk.pay.PayOptionStore;

import java.util.ArrayList;

class SmsWarnConfirmListener implements android.content.DialogInterface.OnClickListener {
	final PayContent payContent;
	final Context context;

	SmsWarnConfirmListener(PayContent payContent, Context context) {
		this.payContent = payContent;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		EventManager.recordEvent(context, "pay", "pay_sms_warn_click_1", "");
		Toast.makeText(context, "您正在使用短信充值...", Toast.LENGTH_SHORT).show();
		ArrayList arraylist = PayOptionStore.getOptions(payContent.payRequest);
		PayOption payoption = null;
		// A null list leaves nothing selected; otherwise the first option whose type matches,
		// ignoring case, wins.
		if (arraylist != null) {
			for (int j = 0; j < arraylist.size(); j++) {
				PayOption option = (PayOption) arraylist.get(j);
				if (option.type.equalsIgnoreCase("32_33_34")) {
					payoption = option;
					break;
				}
			}

		}
		// With no matching option only the toast and the event remain, and the pay content is left
		// as it was.
		if (payoption != null) {
			payContent.selectPayType(payoption.type);
			payContent.load(payContent.payRequest);
		}
	}
}
