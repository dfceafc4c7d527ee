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

	SmsWarnConfirmListener(PayContent paycontent, Context context1) {
		payContent = paycontent;
		context = context1;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
		EventManager.recordEvent(context, "pay", "pay_sms_warn_click_1", "");
		Toast.makeText(context, "您正在使用短信充值...", Toast.LENGTH_SHORT).show();
		ArrayList arraylist = PayOptionStore.getOptions(payContent.payRequest);
		PayOption payoption = null;
		if (arraylist != null) {
			for (int j = 0; j < arraylist.size(); j++) {
				PayOption option = (PayOption) arraylist.get(j);
				if (option.type.equalsIgnoreCase("32_33_34")) {
					payoption = option;
					break;
				}
			}

		}
		if (payoption != null) {
			payContent.selectPayType(payoption.type);
			payContent.load(payContent.payRequest);
		}
	}
}
