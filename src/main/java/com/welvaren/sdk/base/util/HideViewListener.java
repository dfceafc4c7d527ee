/*
 * Ends a fade sequence by clearing the finished animation and setting the view to GONE, so it no
 * longer takes layout space.
 */
package com.welvaren.sdk.base.util;

import android.view.View;
import android.view.animation.Animation;

final class HideViewListener implements Animation.AnimationListener {

	final View v;
	
	HideViewListener(View view) {
		this.v = view;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		v.clearAnimation();
		v.setVisibility(View.GONE);
	}
	
}

//END OF FILE[HideViewListener.java]
