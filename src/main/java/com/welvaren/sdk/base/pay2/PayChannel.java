package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.PayMoneyItem;
import com.welvaren.sdk.pay.PayOption;
import com.welvaren.sdk.pay.PayRequest;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay form of one entry of the pay dialog: the amount (preset amounts or one typed in), the
 * entry's channels, the player's coupons, what will be paid, the channel's notice and the pay
 * button. Its events go to the PayFormCallback.
 */
public class PayChannel extends PayPage {

	/** The events of the pay form. */
	public interface PayFormCallback {
		void onMoneyChanged(int oldMoney, int newMoney);

		/** The pay button: money chosen, submitMoney true when the amount goes to payment. */
		void onSubmit(int money, boolean submitMoney);

		void startPay(PayChannel payForm, PayChannelInfo pcInfo, int itemIndex, int realMoney, String chargeCallbackInfo);
	}

	/** Preset amount buttons and "其他金额", which opens the manual amount panel. */
	class AmountPanel {
		final LinearLayout view;
		final LinearLayout amounts;
		final Button otherButton;

		AmountPanel(Context context) {
			view = new LinearLayout(context);
			view.setOrientation(LinearLayout.VERTICAL);
			amounts = new LinearLayout(context);
			amounts.setOrientation(LinearLayout.HORIZONTAL);
			view.addView(amounts);
			otherButton = new Button(context);
			otherButton.setText("其他金额");
			otherButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					manualEditPanel.show();
				}
			});
			amounts.addView(otherButton);
		}

		void hide() {
			view.setVisibility(View.GONE);
		}

		void clearAmounts() {
			amounts.removeAllViews();
			amounts.addView(otherButton);
		}

		void addAmount(final int money) {
			Button b = new Button(view.getContext());
			b.setText(money + "元");
			b.setTag(Integer.valueOf(money));
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setMoney(money);
				}
			});
			amounts.addView(b, amounts.getChildCount() - 1);
		}

		/** Marks the first count preset amounts as reached by the chosen money. */
		void setSelectedIndex(int count) {
			for (int i = 0; i < amounts.getChildCount() - 1; i++) {
				amounts.getChildAt(i).setSelected(i < count);
			}
		}

		void refresh() {
			amounts.invalidate();
		}

		/** The preset amounts, smallest first as the server lists them. */
		List getItems() {
			List items = new ArrayList();
			for (int i = 0; i < amounts.getChildCount() - 1; i++) {
				PayMoneyItem item = new PayMoneyItem();
				item.money = String.valueOf(amounts.getChildAt(i).getTag());
				items.add(item);
			}
			return items;
		}
	}

	/** A line of text that can be hidden (coupons, the amount to pay). */
	class InfoPanel {
		final TextView view;

		InfoPanel() {
			view = createTextView(textColor, bodyTextSize);
			view.setPadding(dip(12), dip(4), dip(12), dip(4));
		}

		/** For good: the page does not use this line. */
		void hide() {
			hidden = true;
			view.setVisibility(View.GONE);
		}

		void show(String text) {
			view.setText(text);
			if (!hidden) {
				view.setVisibility(View.VISIBLE);
			}
		}

		/** Nothing to show now. */
		void clear() {
			view.setVisibility(View.GONE);
		}

		private boolean hidden;
	}

	/** The pay button. */
	class BottomBar {
		final LinearLayout view;
		final Button payButton;

		BottomBar(Context context) {
			view = new LinearLayout(context);
			view.setGravity(Gravity.CENTER);
			payButton = new Button(context);
			payButton.setText("立即支付");
			payButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (formCallback != null) {
						formCallback.onSubmit(money, true);
					}
				}
			});
			view.addView(payButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip(bottomBarHeight)));
		}

		View getView() {
			return view;
		}
	}

	final TextView amountLabel;
	final AmountPanel amountPanel;
	final ManualEditPanel manualEditPanel;
	final RadioGroup channelGroup;
	final InfoPanel couponPanel;
	final InfoPanel detailPanel;
	final TextView noticeView;
	final BottomBar bottomBar;
	private final ScrollView root;

	PayFormCallback formCallback;
	PayRequest payRequest;
	PayOption payOption;
	int money;
	private CouponCallback couponCallback;

	PayChannel(Context context) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(dip(12), dip(8), dip(12), dip(8));

		amountLabel = createTextView(textColor, titleTextSize);
		amountLabel.setText("充值金额");
		content.addView(amountLabel);
		amountPanel = new AmountPanel(context);
		content.addView(amountPanel.view);
		manualEditPanel = new ManualEditPanel(context);
		content.addView(manualEditPanel.getView());
		channelGroup = new RadioGroup(context);
		content.addView(channelGroup);
		couponPanel = new InfoPanel();
		couponPanel.clear();
		content.addView(couponPanel.view);
		detailPanel = new InfoPanel();
		content.addView(detailPanel.view);
		noticeView = createTextView(0xff3a7bd5, bodyTextSize);
		content.addView(noticeView);
		bottomBar = new BottomBar(context);
		content.addView(bottomBar.getView());

		root = new ScrollView(context);
		root.addView(content);
		setMoney(0);
	}

	@Override
	View getContentView() {
		return root;
	}

	void setFormCallback(PayFormCallback callback) {
		formCallback = callback;
	}

	/** Where the typed amount and the notice's link go (the controller's listeners). */
	void setListeners(ManualEditPanel.ManualEditCallback manualEditCallback, View.OnClickListener tagClickListener) {
		manualEditPanel.setCallback(manualEditCallback);
		noticeView.setOnClickListener(tagClickListener);
	}

	void setPayRequest(PayRequest request) {
		payRequest = request;
	}

	/** Shows the entry: its channels, the first one chosen, and the first channel's amounts. */
	void setPayOption(PayOption option) {
		payOption = option;
		channelGroup.removeAllViews();
		if (option == null || option.channels == null) {
			return;
		}
		for (int i = 0; i < option.channels.size(); i++) {
			final PayChannelInfo info = (PayChannelInfo) option.channels.get(i);
			RadioButton rb = new RadioButton(getPageContext());
			rb.setId(View.generateViewId());
			rb.setText(StringUtils.isEmpty(info.name) ? info.id : info.name);
			rb.setTag(info);
			rb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showNotice(info);
					// without a pay button, choosing the channel pays
					if (bottomBar.getView().getVisibility() != View.VISIBLE && formCallback != null) {
						formCallback.onSubmit(money, true);
					}
				}
			});
			channelGroup.addView(rb);
			if (i == 0) {
				channelGroup.check(rb.getId());
				showNotice(info);
			}
		}
		if (payRequest != null && payRequest.amount > 0) {
			setMoney(payRequest.amount);
		}
		queryCoupons();
	}

	/** The channel's notice; a tap opens its link or shows it whole. */
	private void showNotice(PayChannelInfo info) {
		PayController.PayItemTag tag = null;
		if (!StringUtils.isEmpty(info.notice)) {
			tag = new PayController.PayItemTag();
			tag.url = info.url;
			tag.message = info.notice;
			tag.title = info.name;
		}
		noticeView.setTag(tag);
		noticeView.setText(info.notice);
	}

	/** Shows the entry for a request: the amounts of its first channel, or the request's own. */
	void showOption(PayOption option, PayRequest request) {
		amountPanel.clearAmounts();
		if (option != null && option.channels != null && !option.channels.isEmpty()) {
			String[] amounts = ((PayChannelInfo) option.channels.get(0)).getAmounts("10|30|50|100|300|500");
			for (String a : amounts) {
				try {
					amountPanel.addAmount(Integer.parseInt(a.trim()));
				} catch (NumberFormatException e) {
					// not an amount
				}
			}
		}
		onPayInfoReady(option, request);
	}

	/** The channel chosen in the list, or null. */
	PayChannelInfo getSelectedChannel() {
		View v = channelGroup.findViewById(channelGroup.getCheckedRadioButtonId());
		return v == null ? null : (PayChannelInfo) v.getTag();
	}

	int getSelectedIndex() {
		View v = channelGroup.findViewById(channelGroup.getCheckedRadioButtonId());
		return v == null ? -1 : channelGroup.indexOfChild(v);
	}

	void setMoney(int newMoney) {
		int old = money;
		money = newMoney;
		if (newMoney > 0) {
			detailPanel.show("支付金额：" + newMoney + "元");
		} else {
			detailPanel.show("请选择充值金额");
		}
		onAmountChanged(newMoney);
		if (formCallback != null) {
			formCallback.onMoneyChanged(old, newMoney);
		}
	}

	/** Pays the amount with the chosen channel. */
	void submit(int realMoney) {
		PayChannelInfo info = getSelectedChannel();
		if (info == null || formCallback == null) {
			return;
		}
		formCallback.startPay(this, info, getSelectedIndex(), realMoney,
				payRequest == null ? null : payRequest.callbackInfo);
	}

	protected void onAmountChanged(int money) {
	}

	protected void onPayInfoReady(PayOption data, PayRequest request) {
		setPayRequest(request);
		setPayOption(data);
	}

	/** Asks the server for the player's coupons of the chosen channel. */
	void queryCoupons() {
		if (couponCallback != null) {
			couponCallback.stop();
		}
		PayChannelInfo info = getSelectedChannel();
		if (info == null || LoginManager.getInstance().getUserInfo() == null) {
			return;
		}
		couponCallback = new CouponCallback();
		com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();
		params.b("pay_type", info.id);
		PayDialogManager.addPayParams(getPageContext(), params);
		HttpUtils http = new HttpUtils();
		http.a(100L);
		http.send(HttpRequest.HttpMethod.GET, LoginManager.baseUrl + "service/pay/coupon", params, couponCallback);
	}

	private class CouponCallback extends CouponQueryCallback {
		@Override
		void onResultCode(int code, String msg) {
			if (!isStopped()) {
				couponPanel.clear();
			}
		}

		@Override
		void onData(Object data) {
			List list = (List) data;
			if (list == null || list.isEmpty()) {
				couponPanel.clear();
			} else {
				couponPanel.show("可用优惠券：" + list.size() + "张");
			}
		}
	}
}
