package com.welvaren.sdk.support.account;

import android.content.Context;
import android.os.Bundle;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.support.LoginSupport;

/**
 * 账号对话框的入口：登录页、账号设置页（绑定、更换手机、切换账号、退出登录）和绑定信息查询。
 * 同一时间只有一个对话框，新的页面压在已打开的对话框里。
 */
public class AccountBindManager {

	private static final AccountBindManager INSTANCE = new AccountBindManager();

	private AccountDialog dialog;
	/** 打开账号设置页的调用方，对话框关闭时 onCancel。 */
	private WelvarenDialogListener closeListener;
	/** 听账号设置里的变化：绑定了手机（action bindPhone, bind_phone）、退出登录（action logout）。 */
	private WelvarenDialogListener accountSetListener;

	public static AccountBindManager getInstance() {
		return INSTANCE;
	}

	public AccountDialog getDialog() {
		return dialog;
	}

	public AccountBaseView getCurrentPage() {
		return dialog == null ? null : dialog.getCurrentPage();
	}

	/** 显示一页：该 Activity 的对话框已打开时压在上面，否则以它为第一页打开对话框。 */
	public void show(Context context, AccountBaseView page) {
		// a dialog of another (or a finished) activity is left alone
		if (dialog == null || !dialog.isShowing() || dialog.getOwnerActivity() != context) {
			dialog = new AccountDialog(context);
			dialog.push(page);
			dialog.show();
		} else {
			dialog.push(page);
		}
	}

	/** 回到上一页。 */
	void back() {
		if (dialog != null) {
			dialog.back();
		}
	}

	/** 账号设置（无感登录的账号设置同样是这一页）。 */
	public void open(Context context, WelvarenDialogListener listener) {
		showAccountSetNew(context, listener);
	}

	public void showAccountSetNew(Context context, WelvarenDialogListener listener) {
		closeListener = listener;
		show(context, new AccountSettingsPage(context));
	}

	public void setAccountSetListener(WelvarenDialogListener listener) {
		accountSetListener = listener;
	}

	/**
	 * 当前账号的绑定信息：onComplete 的 Bundle 中 is_bind 为 "1"（bind_phone 为手机号）或 "0"。
	 */
	public void getAccountBindInfo(Context context, final WelvarenDialogListener listener) {
		final PhoneBindManager manager = new PhoneBindManager();
		manager.queryBindInfo(context, new LoginSupport.ResultCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object result) {
				Bundle data = new Bundle();
				data.putString("is_bind", Integer.valueOf(0).equals(result) ? "1" : "0");
				data.putString("bind_phone", manager.phone);
				listener.onComplete(data);
			}

			@Override
			public void onFailure(String message) {
				onError(message);
			}

			@Override
			public void onError(String message) {
				listener.onWelvarenException(new WelvarenException(message));
			}
		});
	}

	void onPhoneBound(String phone) {
		if (accountSetListener != null) {
			Bundle data = new Bundle();
			data.putString("action", "bindPhone");
			data.putString("bind_phone", phone);
			accountSetListener.onComplete(data);
		}
	}

	/** 服务器已退出登录：关闭对话框，登录流程结束会话并通知游戏。 */
	void onLogout() {
		if (dialog != null) {
			dialog.dismiss();
		}
		LoginManager.getInstance().logout();
		if (accountSetListener != null) {
			Bundle data = new Bundle();
			data.putString("action", "logout");
			accountSetListener.onComplete(data);
		}
	}

	void onDialogClosed(AccountDialog closed) {
		if (dialog != closed) {
			return;
		}
		dialog = null;
		WelvarenDialogListener listener = closeListener;
		closeListener = null;
		if (listener != null) {
			listener.onCancel();
		}
		LoginManager.getInstance().onLoginScreenClosed();
	}
}
