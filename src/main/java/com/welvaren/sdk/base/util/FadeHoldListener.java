/*
 * Chains the hold step of ViewAnimUtils.playFadeSequence to its fade-out: when the hold ends, the
 * stored fade-out animation is attached to the same view and started.
 */
package com.welvaren.sdk.base.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FadeHoldListener implements Animation.AnimationListener {
	
	final View v;
	final AlphaAnimation animation;
	
	FadeHoldListener(View view, AlphaAnimation fadeOutAnimation) {
		this.v = view;
		this.animation = fadeOutAnimation;
	}
	
	public void onAnimationStart(Animation animation) {
		
	}
	
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	public void onAnimationEnd(Animation animation) {
		// Clearing first detaches the finished hold animation before the next one is set.
		v.clearAnimation();
		v.setAnimation(this.animation);
		this.animation.startNow();
	}
}

//END OF FILE[FadeHoldListener.java]
