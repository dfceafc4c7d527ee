package com.welvaren.sdk.base.assistant;

import android.content.Context;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvaren.sdk.base.pay2.PayChannelInfo;

import java.util.ArrayList;

/**
 * Updates the pay panel when a pay channel is checked.
 */
class ChannelCheckedListener implements CompoundButton.OnCheckedChangeListener {

	/** The dialog. */
	final AssistantView dialog;

	/** The rechargeType. */
	final String rechargeType;

	/** The channel names. */
	final ArrayList channelNames;

	/** The btn pay. */
	final Button confirmButton;

	/** The amount container. */
	final LinearLayout amountContainer;

	/** The custom layout. */
	final LinearLayout customContainer;

	/** The channel infos. */
	final ArrayList channels;

	/** The amount input. */
	final EditText amountInput;

	/** The amount selector. */
	final AssistantView.AmountSelector adapter;

	/** The context. */
	final Context context;

	/**
	 * Instantiates a new channel checked listener.
	 * 
	 * @param dialog
	 *            the dialog
	 * @param rechargeType
	 *            the rechargeType
	 * @param channelName
	 *            the channel name
	 * @param buyButton
	 *            the buy button
	 * @param linearLayout
	 *            the linear layout
	 * @param fixPayLayout
	 *            the fix pay layout
	 * @param channelInfos
	 *            the channel infos
	 * @param amountInput
	 *            the amount input
	 * @param amountSelector
	 *            the amount selector
	 * @param context
	 *            the context
	 */
	ChannelCheckedListener(AssistantView dialog, String rechargeType, ArrayList channelName, Button buyButton, LinearLayout linearLayout, LinearLayout fixPayLayout,
			ArrayList channelInfos, EditText amountInput, AssistantView.AmountSelector amountSelector, Context context) {
		this.dialog = dialog;
		this.rechargeType = rechargeType;
		this.channelNames = channelName;
		this.confirmButton = buyButton;
		this.amountContainer = linearLayout;
		this.customContainer = fixPayLayout;
		this.channels = channelInfos;
		this.amountInput = amountInput;
		this.adapter = amountSelector;
		this.context = context;
	}

	/**
	 * The tag must be an Object[] whose first element is the Integer position into channelNames
	 * and channels. An unchecked button is skipped.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!buttonView.isChecked()) {
			return;
		}

		Object[] tag = (Object[]) buttonView.getTag();
		final int position = ((Integer) tag[0]).intValue();

		AssistantView.onChannelSelected(dialog, rechargeType, position);

		dialog.menuPanel.showNotice("您正在使用", "支付宝(" + (String) channelNames.get(position) + ")", "进行充值");

		confirmButton.setEnabled(true);
		confirmButton.setText("确定充值");
		amountContainer.removeAllViews();
		amountContainer.addView(customContainer);
		confirmButton.setTag(((PayChannelInfo) channels.get(position)).code);
		amountInput.setTag(((PayChannelInfo) channels.get(position)).code);

		// The amount view is rebuilt only when the position differs from the last one handled, so
		// rechecking the same channel keeps the selection.
		if (((Integer) adapter.selectedIndex).intValue() != position) {
			String[] quickPays = ((PayChannelInfo) channels.get(position)).getAmounts("10|20|30|50|100|200|300|5000");
			int selectedIndex = dialog.indexOfChannel(((PayChannelInfo) channels.get(position)).code);
			adapter.setAmounts(quickPays, selectedIndex);

			// Index 0 of customContainer holds the amount view and is replaced on every channel
			// change.
			customContainer.removeViewAt(0);
			if (!dialog.isFixedAmount) {
				customContainer.addView(adapter.amountView, 0);
			} else {
				// With a fixed amount, a read-only style input holding that amount replaces the
				// quick-amount selector.
				customContainer.addView(AssistantView.createAmountInput(dialog, context, "" + dialog.fixedAmount, 0, 10), 0);
			}

			adapter.selectedIndex = position;
			amountInput.setOnFocusChangeListener(dialog.new InputFocusListener(adapter.amountInput));
		}

		PayChannelInfo channelInfo = (PayChannelInfo) channels.get(position);
		// A non-blank channel notice replaces the default notice shown earlier.
		if (channelInfo != null && channelInfo.notice != null && channelInfo.notice.trim().length() > 0) {
			dialog.menuPanel.showNotice(channelInfo.notice);
		}

	}

}
