/*
 * Updates an AssistantView payment screen when one of the recharge card buttons becomes checked.
 * The channel comes from the button's index, or is a special channel for recharge type "20". The
 * listener shows a notice plus the channel's hint and tip, and tags the amount input and confirm
 * button with the channel's payId. The amount picker is rebuilt only when the channel differs from
 * the one last shown, and its layout slots are arranged by whether multiple amounts are allowed.
 */
package com.welvaren.sdk.base.assistant;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.pay2.PayChannelInfo;
import com.welvaren.sdk.pay.PayOptionStore;

import java.util.ArrayList;

class ChargeCardCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AssistantView assistantView;
    final ArrayList channelNames;
    final EditText amountInput;
    final String rechargeType;
    final AssistantView.AmountPicker amountPicker;
    final TextView amountLabel;
    final TextView hintView;
    final LinearLayout rechargeLayout;
    final LinearLayout channelLayout;
    final Button confirmButton;
    final PayChannelInfo specialChannel;
    final PayChannelInfo firstChannel;
    final PayChannelInfo secondChannel;
    final PayChannelInfo thirdChannel;
    final Context context;

    ChargeCardCheckListener(AssistantView assistantView, String rechargeType, ArrayList channelNames, LinearLayout channelLayout, Button confirmButton, LinearLayout rechargeLayout, PayChannelInfo firstChannel, PayChannelInfo secondChannel, PayChannelInfo thirdChannel, PayChannelInfo specialChannel, EditText amountInput, TextView hintView, AssistantView.AmountPicker amountPicker, Context context, TextView amountLabel) {
        this.assistantView = assistantView;
        this.rechargeType = rechargeType;
        this.channelNames = channelNames;
        this.channelLayout = channelLayout;
        this.confirmButton = confirmButton;
        this.rechargeLayout = rechargeLayout;
        this.firstChannel = firstChannel;
        this.secondChannel = secondChannel;
        this.thirdChannel = thirdChannel;
        this.specialChannel = specialChannel;
        this.amountInput = amountInput;
        this.hintView = hintView;
        this.amountPicker = amountPicker;
        this.context = context;
        this.amountLabel = amountLabel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking also calls this listener; only the checked state continues.
        if (!buttonView.isChecked()) {
            return;
        }
        // The button's tag must be an Object array whose first element is the Integer channel
        // index, which also indexes channelNames.
        Object[] tag = (Object[]) buttonView.getTag();
        int index = ((Integer) tag[0]).intValue();
        AssistantView.selectCardType(this.assistantView, this.rechargeType, index);
        this.assistantView.dialog.setNotice("您正在使用", (String) this.channelNames.get(index) + "充值卡", "进行充值");
        this.channelLayout.removeAllViews();
        this.confirmButton.setEnabled(true);
        this.confirmButton.setText("确定充值");
        this.channelLayout.addView(this.rechargeLayout);
        // Index 0 selects the first channel, 1 the second and any other value the third, so index
        // 2 or 5 both give thirdChannel.
        Object channel = index == 0 ? this.firstChannel : (index == 1 ? this.secondChannel : this.thirdChannel);
        if ("20".equalsIgnoreCase(this.rechargeType)) {
            channel = this.specialChannel;
        }

        this.amountInput.setTag(((PayChannelInfo) channel).payId);
        String hint = PayOptionStore.getPayHint(((PayChannelInfo) channel).payId);
        this.hintView.setText(hint);
        // The hint row shows only for a non-blank hint; null or whitespace hides it.
        if (hint != null && hint.trim().length() != 0) {
            this.hintView.setVisibility(View.VISIBLE);
        } else {
            this.hintView.setVisibility(View.GONE);
        }

        // The picker's tag records the channel it was last built for, compared by identity, so
        // reselecting the same channel keeps the current amounts and layout.
        if (this.amountPicker.pickerView.getTag() != channel) {
            // The pipe-separated string is passed to getAmountOptions together with the channel.
            String[] amounts = ((PayChannelInfo) channel).getAmountOptions("10|20|30|50|100|200|300|5000");
            int selectedIndex = this.assistantView.indexOfPayId(((PayChannelInfo) channel).payId);
            this.amountPicker.setAmounts(amounts, selectedIndex);
            if (!this.assistantView.hasMultiAmount) {
                // Single-amount layout: only slot 0 is swapped for the picker, so rechargeLayout
                // must already have a child at index 0.
                this.rechargeLayout.removeViewAt(0);
                this.rechargeLayout.addView(this.amountPicker.pickerView, 0);
            } else {
                // Multi-amount layout: the first three children are removed and replaced by a new
                // amount field, the label and the picker at indexes 0, 1 and 2, so rechargeLayout
                // needs at least three children here.
                this.rechargeLayout.removeViewAt(0);
                this.rechargeLayout.removeViewAt(0);
                this.rechargeLayout.removeViewAt(0);
                EditText amountEdit = AssistantView.createAmountInput(this.assistantView, this.context, "" + this.assistantView.currentAmount, 0, 0 + 10);
                this.rechargeLayout.addView(amountEdit, 0);
                this.rechargeLayout.addView(this.amountLabel, 1);
                this.amountLabel.setText(AssistantView.formatAmountText(this.assistantView, amounts, this.assistantView.currentAmount, selectedIndex));
                this.rechargeLayout.addView(this.amountPicker.pickerView, 2);
            }

            this.amountPicker.pickerView.setTag(channel);
        }

        this.confirmButton.setTag(((PayChannelInfo) channel).payId);
        // setTip is called only for a non-blank tip; a channel without one leaves the dialog's tip
        // untouched by this listener.
        if (channel != null && ((PayChannelInfo) channel).tip != null && ((PayChannelInfo) channel).tip.trim().length() > 0) {
            this.assistantView.dialog.setTip(((PayChannelInfo) channel).tip);
        }

    }
}
