package com.welvaren.sdk.base.assistant;

import android.content.Context;
import android.widget.Toast;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.support.account.AccountBindManager;

/**
 * The Class LoginCheckRunnable.
 */
final class LoginCheckRunnable implements Runnable {

	/** The context. */
	final Context context;

	/** The listener. */
	final Object listener;

	/**
	 * Instantiates a new login check runnable.
	 * 
	 * @param context
	 *            the context
	 * @param listener
	 *            the listener
	 */
	LoginCheckRunnable(Context context, Object listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * The listener must be an WelvarenDialogListener, or the cast fails when the user is logged in.
	 * Users who are not logged in only get a toast.
	 */
	@Override
	public void run() {
		if (!LoginManager.getInstance().isLoggedIn()) {
			Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show();
		} else {
			AccountBindManager.getInstance().open(context, (WelvarenDialogListener) listener);
		}
	}

}
