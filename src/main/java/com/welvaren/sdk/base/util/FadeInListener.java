/*
 * Chains the fade-in of ViewAnimUtils.playFadeSequence to its hold step by attaching and starting
 * the stored full-opacity animation on the view when the fade-in ends.
 */
package com.welvaren.sdk.base.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FadeInListener implements Animation.AnimationListener {
	
	final View v;
	final AlphaAnimation animation;
	
	FadeInListener(View view, AlphaAnimation waitAnimation) {
		this.v = view;
		this.animation = waitAnimation;
	}
	
	public void onAnimationStart(Animation animation) {
	}
	
	public void onAnimationRepeat(Animation animation) {
	}
	
	public void onAnimationEnd(Animation animation) {
		// The finished fade-in is cleared before the hold animation takes its place.
		v.clearAnimation();
		v.setAnimation(this.animation);
		this.animation.startNow();
	}
}

//END OF FILE[FadeInListener.java]
