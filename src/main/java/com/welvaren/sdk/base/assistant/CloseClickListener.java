package com.welvaren.sdk.base.assistant;

import android.view.View;

import com.welvaren.sdk.base.event.EventManager;

/**
 * The Class CloseClickListener.
 */
class CloseClickListener implements View.OnClickListener {

	/** The dialog. */
	final AssistantView dialog;

	/**
	 * Instantiates a new close click listener.
	 * 
	 * @param assistantView
	 *            the assistant view
	 */
	CloseClickListener(AssistantView assistantView) {
		this.dialog = assistantView;
	}

	/**
	 * Cancelling the alert dialog is skipped while the view is busy. The menu panel is still
	 * closed either way.
	 */
	@Override
	public void onClick(View v) {
		AssistantView.resetPanels(dialog, dialog.context, dialog.rootView, false);
		if (dialog.menuPanel.isShown()) {
			dialog.menuPanel.setShown(false);
		}
		if (!dialog.isBusy()) {
			EventManager.recordEvent(dialog.context, "pay", "pay_click_close", "");
			dialog.alertDialog.cancel();
		}
	}

}
