/*
 * Spinner view that rotates about its own center while its window is visible and stops when it is
 * hidden; the easing comes from a LoadingInterpolator built with this view.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.welvaren.sdk.base.util.Logger;

class LoadingView extends View {

	final LoadingLayout owner;

	LoadingView(LoadingLayout owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		Logger.log("loading", (new StringBuilder("onWindowVisibilityChanged, "))
				.append(visibility).toString());
		if (visibility == View.VISIBLE) {
			RotateAnimation rotateanimation = new RotateAnimation(0.0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			// One full turn every 2000 ms, repeated until the window stops being visible.
			rotateanimation.setDuration(2000L);
			rotateanimation.setRepeatCount(Animation.INFINITE);
			rotateanimation.setInterpolator(new LoadingInterpolator(this));
			// Drops any earlier rotation so each visible callback leaves one running.
			clearAnimation();
			startAnimation(rotateanimation);
		} else {
			clearAnimation();
		}
	}
}
