package com.welvaren.sdk.base.assistant;

import android.content.Context;

import com.welvaren.sdk.LogSwitch;
import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.pay2.PayChannelInfo;

import java.util.ArrayList;

/**
 * The Class TimedPayListTask.
 */
final class TimedPayListTask extends AssistantView.BasePayListTask {

	/**
	 * The start time in milliseconds.
	 */
	final long startTime;

	/**
	 * Instantiates a new timed pay list task.
	 * 
	 * @param context
	 *            the context
	 * @param startTime
	 *            the start time
	 */
	TimedPayListTask(Context context, long startTime) {
		super(context);
		this.startTime = startTime;
	}

	/**
	 * Caches the pay list only when it is non-blank and parses to at least one channel, so a blank
	 * or unparseable reply never replaces the cached list.
	 */
	@Override
	protected void onPayListLoaded(String payList) {
		super.onPayListLoaded(payList);
		// Records the load time in milliseconds, measured from the startTime passed in.
		EventManager.recordEvent(context, "pay", "pay_get_list_time2", "" + (System.currentTimeMillis() - startTime));
		LogSwitch.debug("sdk", "" + payList);
		if (payList != null && payList.trim().length() > 0) {
			ArrayList channels = PayChannelInfo.parseList(payList);
			if (channels != null && channels.size() > 0) {
				AssistantView.cachePayList(context, payList);
			}
		}

	}

}
