/*
 * Root layout that, whenever its window gains focus, resizes the owning dialog's activity window
 * to match its parent in both dimensions.
 */
package com.lanvelor.common.realname.dialog;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

class FillWindowLayout extends FrameLayout {
	final RealNameDialog owner;

	FillWindowLayout(RealNameDialog dialog, Context c) {
		super(c);
		owner = dialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Stretch the host window to fill the screen once it gains focus
		if (hasFocus && owner.activity != null) {
			// The attributes are written back with setAttributes, because editing the params
			// object alone does not resize the window.
			WindowManager.LayoutParams params = owner.activity.getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			owner.activity.getWindow().setAttributes(params);
		}
	}
}
