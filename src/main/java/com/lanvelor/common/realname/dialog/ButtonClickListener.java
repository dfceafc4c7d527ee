/*
 * Handles clicks for a RealNameDialog: only the confirm view triggers the callback's onConfirm,
 * and any click dismisses the dialog.
 */
package com.lanvelor.common.realname.dialog;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final RealNameDialog owner;

	ButtonClickListener(RealNameDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(View v) {
		if (owner.confirmView == v) {
			if (owner.callback != null)
				owner.callback.onConfirm();
		}

		owner.dismiss();
	}
}
