package com.welvaren.sdk.base.pay2;

import android.view.animation.Interpolator;

/**
 * Turns the spinner in twelve steps, like a clock's hand.
 */
class LoadingInterpolator implements Interpolator {

	final LoadingView view;

	LoadingInterpolator(LoadingView view) {
		this.view = view;
	}

	@Override
	public float getInterpolation(float input) {
		return (float) Math.floor(input * 12) / 12.0f;
	}
}
