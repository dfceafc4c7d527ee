/*
 * Confirmation dialog for leaving the account. Only confirm acts: it records the click and calls
 * logout on the settings page's presenter cast to UserAccount. Cancel and dismiss do nothing.
 */
package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.ui.UiCallback;

class ExitLoginDialog extends UiCallback {

	final AccountSettingsListener listener;
	
	ExitLoginDialog(AccountSettingsListener listener, Context context) {
		super(context);
		this.listener = listener;
	}
	
	@Override
	public void onConfirm() {
		EventManager.recordEvent(listener.page.context,
				"senseless", "click", "exitlogin_btn");
		((UserAccount) listener.page.getPresenter()).logout(listener.page.context);
	}

	@Override
	public void onCancel() {}

	@Override
	public void onDismiss() {}

}
