package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.support.ViewCallback;

/**
 * 账号设置页的 presenter：当前账号、绑定的手机号、实名状态，以及退出登录。
 */
public class UserAccount extends ViewCallback {

	final PhoneBindManager manager = new PhoneBindManager();

	public String getPhone() {
		return manager.phone;
	}

	/** 取账号的绑定与实名信息，显示在页面上。 */
	void load(Context context) {
		final LoginManager.UserInfo user = LoginManager.getInstance().getCurrentUser();
		if (user == null) {
			return;
		}
		page().showAccount(user.userName, "");
		RealNameHelper.RealNameResult known = RealNameHelper.getInstance().getResult(user.accountId);
		page().showRealName(known == null ? "" : known.message);
		manager.queryBindInfo(context, new RequestListener() {
			@Override
			public void onSuccess(Object result) {
				if (view != null) {
					page().showAccount(user.userName, getPhone());
				}
			}
		});
		RealNameHelper.getInstance().checkRealName(context, user.accountId, new RequestListener() {
			@Override
			public void onSuccess(Object result) {
				if (view != null) {
					page().showRealName(((RealNameHelper.RealNameResult) result).message);
				}
			}
		});
	}

	public void logout(Context context) {
		manager.logout(context, new RequestListener() {
			@Override
			public void onStart() {
				page().showLoading("正在退出……");
			}

			@Override
			public void onSuccess(Object result) {
				if (view != null) {
					page().hideLoading();
				}
				AccountBindManager.getInstance().onLogout();
			}
		});
	}

	private AccountSettingsPage page() {
		return (AccountSettingsPage) view;
	}
}
