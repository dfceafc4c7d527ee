/*
 * Handles the click actions of the account settings screen. Each handler records a click event
 * under "senseless" and then forwards to one of three targets: the owning page, its presenter cast
 * to UserAccount, or a dialog or verifier built here.
 */
package com.welvaren.sdk.support.account;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.login.realname.RealNameVerifier;
import com.welvaren.sdk.base.ui.UiCallback;
import com.welvaren.sdk.base.util.Logger;

class AccountSettingsListener
		implements AccountSettingsView.ClickListener {
	
	final AccountSettingsPage page;
	
	AccountSettingsListener(AccountSettingsPage page) {
		this.page = page;
	}
	
	@Override
	public void onSwitchUser() {
		EventManager.recordEvent(page.context,
				"senseless", "click", "switchuser_bar");
		page.onSubmit();
	}

	@Override
	public void onExitLogin() {
		// Leaving the account needs confirmation. The dialog holds this listener and reaches the
		// page's presenter for logout only when the user confirms.
		UiCallback dialog = new ExitLoginDialog(this, page.context);
		dialog.setContent("退出登录", "退出登录的同时，所有登录过该账号的设备将退出登录，并退出游戏。",
				"确定", "取消");
		dialog.setStyle(2);
		dialog.setCancelable(true);
		dialog.show();
	}

	@Override
	public void onChangePhone() {

		EventManager.recordEvent(page.context,
				"senseless", "click", "changephone_btn");

		// When the presenter holds no phone, the click is still recorded but nothing else happens.
		if (!StringUtils.isEmpty(((UserAccount) page.getPresenter()).getPhone())) {
			page.changePhone(((UserAccount) page.getPresenter()).getPhone());
		}
	}

	@Override
	public void onBindPhone() {
		EventManager.recordEvent(page.context,
				"senseless", "click", "goto_bindphone_btn");

		page.goToBindPhone();
	}

	@Override
	public void onRealName() {
		EventManager.recordEvent(page.context,
				"senseless", "click", "realname_tv");

		Logger.log("=====================FROM_ACCOUNTSET==================");

		RealNameVerifier.show(page.context, new AccountRealNameListener(this));
	}

}
