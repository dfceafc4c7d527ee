package com.welvaren.sdk.base.assistant;

import android.view.View;

/**
 * The Class WindowTokenClickListener.
 */
class WindowTokenClickListener implements View.OnClickListener {

	/** The item. */
	final AssistantView.ItemHolder item;

	/** The dialog. */
	final AssistantView dialog;

	/**
	 * Instantiates a new window token click listener.
	 * 
	 * @param assistantView
	 *            the assistant view
	 * @param order
	 *            the order
	 */
	WindowTokenClickListener(AssistantView assistantView, AssistantView.ItemHolder order) {
		this.dialog = assistantView;
		this.item = order;
	}

	/**
	 * Hides the soft keyboard using the window token of this item's view.
	 */
	@Override
	public void onClick(View v) {
		AssistantView.hideInputMethod(dialog, dialog.context, item.itemView.getWindowToken(), false);
	}

}
