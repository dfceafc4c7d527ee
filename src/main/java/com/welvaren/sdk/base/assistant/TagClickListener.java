package com.welvaren.sdk.base.assistant;

import android.view.View;

/**
 * The Class TagClickListener.
 */
class TagClickListener implements View.OnClickListener {

	/** The dialog. */
	final AssistantView dialog;

	/**
	 * Instantiates a new tag click listener.
	 * 
	 * @param assistantView
	 *            the assistant view
	 */
	TagClickListener(AssistantView assistantView) {
		this.dialog = assistantView;
	}

	/**
	 * The view's tag must be a String channel code. Selection runs before the change notification.
	 */
	@Override
	public void onClick(View v) {
		String openChannel = (String) v.getTag();
		AssistantView.onTagSelected(dialog, openChannel);
		AssistantView.onTagChanged(dialog, openChannel);
	}
}
