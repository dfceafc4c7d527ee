package com.welvaren.sdk.support.account;

import com.lanvelor.common.realname.ui.ResultCallback;

/**
 * 账号设置页发起的实名认证结束：刷新页面上的实名状态，失败时显示提示。
 */
class AccountRealNameListener implements ResultCallback<Object> {

	final AccountSettingsListener listener;

	AccountRealNameListener(AccountSettingsListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(Object result) {
		listener.page.refresh();
	}

	@Override
	public void onError(String msg) {
		listener.page.showError(msg);
	}
}
