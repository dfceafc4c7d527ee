/*
 * Forwards a checkbox's checked state to the dialog's callback; changes are dropped while no
 * callback is set.
 */
package com.lanvelor.common.realname.dialog;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final RealNameDialog owner;

	CheckChangeListener(RealNameDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (owner.callback != null)
			owner.callback.onCheckChanged(isChecked);
	}
}
