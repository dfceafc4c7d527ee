/*
 * Shows a pay channel page cut down to a single charge option: it hides the amount, coupon and
 * detail panels, the notice and the bottom bar. When pay info arrives, it narrows the channel list
 * to one channel chosen by network type. It then applies the request before the option, and for a
 * fixed amount leaves that amount as the only choice.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.View;

import com.welvaren.sdk.pay.PayOption;
import com.welvaren.sdk.pay.PayRequest;

import java.util.ArrayList;

public class ChargeView extends PayChannel {

	ChargeView(Context context) {
		super(context);
		
		hideExtraViews();
	}
	
	private void hideExtraViews() {
		amountPanel.hide();
		couponPanel.hide();
		detailPanel.hide();
		noticeView.setVisibility(View.GONE);
		bottomBar.getView().setVisibility(View.GONE);
	}
	
	// prefer the channel matching the network type, then fall back in a fixed order
	private PayChannelInfo pickChannel(Context context, ArrayList list) {
		// Network types 3, 2 and 1 map to channel ids 32, 33 and 34. If that match is missing, or
		// the type is another value, ids 34, 33 and then 32 are tried; if none is found, the
		// result is null.
		PayChannelInfo ret = null; 
		if (list != null) {
			int nt = com.welvaren.sdk.base.util.ErrorMessages.getNetworkType(context);
			
			if (nt == 3) {
				ret = com.welvaren.sdk.pay.PayOptionStore.findChannel(list, "32");
			} else if (nt == 2) {
				ret = com.welvaren.sdk.pay.PayOptionStore.findChannel(list, "33");
			} else if (nt == 1) {
				ret = com.welvaren.sdk.pay.PayOptionStore.findChannel(list, "34");
			}
			if (ret == null) {
				ret = com.welvaren.sdk.pay.PayOptionStore.findChannel(list, "34");
			}
			if (ret == null) {
				ret = com.welvaren.sdk.pay.PayOptionStore.findChannel(list, "33");
			}
			if (ret == null) {
				ret = com.welvaren.sdk.pay.PayOptionStore.findChannel(list, "32");
			}
		}
		return ret;
	}
	
	@Override
	protected void onAmountChanged(int money) {
		
	}

	@Override
	protected void onPayInfoReady(PayOption data, PayRequest request) {
		if (data == null || request == null) {
			return;
		}
		
		// When no channel matches, the full channel list is kept unchanged.
		if (data.channels != null) {
			PayChannelInfo ch = pickChannel(getPageContext(), data.channels);
			if (ch != null) {
				data.channels = new ArrayList();
				data.channels.add(ch);
			}
		}

		setPayRequest(request);
		// A positive request amount becomes the only amount on the panel; zero or less keeps the
		// panel's existing amounts.
		if (request.amount > 0) {
			amountPanel.clearAmounts();
			amountPanel.addAmount(request.amount);
			
			amountLabel.setText("选择支付金额");
		} else {
			amountLabel.setText("充值金额");
		}
		setPayOption(data);
	}
}
