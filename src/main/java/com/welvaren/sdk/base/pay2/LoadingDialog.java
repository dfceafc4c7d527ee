package com.welvaren.sdk.base.pay2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * A loading message over an activity (the web pay page) that the player cannot close.
 */
public class LoadingDialog {

	private Dialog dialog;

	public LoadingDialog(Activity activity, String message) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
		dialog.setCancelable(false);
		LoadingLayout layout = new LoadingLayout(activity);
		layout.setMessage(message);
		dialog.setContentView(layout);
	}

	public void show() {
		if (dialog != null && !dialog.isShowing()) {
			try {
				dialog.show();
			} catch (Exception e) {
				// the activity is going away
			}
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// the activity is going away
			}
		}
	}

	public void destroy() {
		dismiss();
		dialog = null;
	}
}
