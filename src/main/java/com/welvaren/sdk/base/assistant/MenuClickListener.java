/*
 * On a menu tap, resets panels, then either hides the menu panel if it is shown or toggles its
 * panel state.
 */
package com.welvaren.sdk.base.assistant;

import android.view.View;

import com.welvaren.sdk.base.event.EventManager;

/**
 * The Class MenuClickListener.
 */
class MenuClickListener implements View.OnClickListener {

	/** The dialog. */
	final AssistantView dialog;

	/**
	 * Instantiates a new menu click listener.
	 * 
	 * @param assistantView
	 *            the assistant view
	 */
	MenuClickListener(AssistantView assistantView) {
		this.dialog = assistantView;
	}

	@Override
	public void onClick(View view) {
		AssistantView.resetPanels(dialog, dialog.context, dialog.rootView, false);
		if (dialog.menuPanel.isShown()) {
			dialog.menuPanel.setShown(false);
		} else {
			boolean isMenuPanelShown = dialog.menuPanel.panelState.getCurrent().isShown();
			// The event is recorded before the toggle, so the suffix reflects the state being
			// left: "0" when the current state is shown, "1" when it is not.
			EventManager.recordEvent(dialog.context, "pay", "pay_click_menu_" + (isMenuPanelShown ? "0" : "1"), "");
			dialog.menuPanel.panelState.toggle();
		}
	}

}
