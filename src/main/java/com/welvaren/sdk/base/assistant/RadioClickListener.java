package com.welvaren.sdk.base.assistant;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * The Class RadioClickListener.
 */
class RadioClickListener implements View.OnClickListener {

	/** The holder. */
	final AssistantView.ChannelHolder holder;

	/** The listener. */
	final CompoundButton.OnCheckedChangeListener listener;

	/**
	 * Instantiates a new radio click listener.
	 * 
	 * @param channelHolder
	 *            the channel holder
	 * @param channelCheckedListener
	 *            the channel checked listener
	 */
	RadioClickListener(AssistantView.ChannelHolder channelHolder, CompoundButton.OnCheckedChangeListener channelCheckedListener) {
		holder = channelHolder;
		listener = channelCheckedListener;
	}

	/**
	 * Clicking an already checked radio button fires no check change, so the listener is called
	 * manually with checked set to false. The panels are reset even when nothing is re-dispatched.
	 */
	@Override
	public void onClick(View v) {
		RadioButton channel = (RadioButton) v;
		if (listener != null && channel.isChecked()) {
			listener.onCheckedChanged(channel, false);
		}
		AssistantView.resetPanels(holder.dialog, holder.dialog.context, holder.dialog.rootView, false);
	}
}
