package com.welvaren.sdk.support.account;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.support.ViewCallback;

/**
 * 账号设置页：显示账号、绑定手机与实名状态；切换账号打开登录页，绑定、更换手机打开各自的页面。
 */
public class AccountSettingsPage extends AccountBaseView {

	private final AccountSettingsView settingsView;

	public AccountSettingsPage(Context context) {
		super(context);
		setTitle("账号设置");
		views.getContentView().setVisibility(View.GONE);
		settingsView = new AccountSettingsView(context, new AccountSettingsListener(this));
		container.addView(settingsView.getContentView(), 0, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		buttonEnabled = true;
	}

	@Override
	public ViewCallback buildPresenter() {
		return new UserAccount();
	}

	/** 切换账号。 */
	@Override
	public void onSubmit() {
		LoginManager.getInstance().switchUser((Activity) context, null);
	}

	public void changePhone(String phone) {
		AccountBindManager.getInstance().show(context, new ChangePhoneView(context, phone));
	}

	public void goToBindPhone() {
		AccountBindManager.getInstance().show(context, new BindPhoneView(context));
	}

	@Override
	protected void onShow() {
		super.onShow();
		reload();
	}

	@Override
	protected void reload() {
		((UserAccount) getPresenter()).load(context);
	}

	void showAccount(String account, String phone) {
		settingsView.showAccount(account, phone);
	}

	void showRealName(String state) {
		settingsView.showRealName(state);
	}
}
