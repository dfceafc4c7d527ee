/*
 * Plays a fade-in, a hold at full opacity and a fade-out on a view, then hides it, and offers
 * touch listeners that dim a view to half opacity or restore it.
 */
package com.welvaren.sdk.base.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;

public class ViewAnimUtils {
	
    public static void playFadeSequence(View v, long fadeInTime, long waitTime,
            long fadeOutTime) {
        // The animations are built last to first because each listener needs the next animation;
        // e.g. times 300, 1000 and 300 keep the view on screen for about 1.6 seconds before it
        // goes GONE.
        AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(fadeOutTime);
        fadeOutAnim.setAnimationListener(new HideViewListener(v));
        AlphaAnimation waitAnim = new AlphaAnimation(1.0f, 1.0f);
        waitAnim.setDuration(waitTime);
        waitAnim.setAnimationListener(new FadeHoldListener(v, fadeOutAnim));
        AlphaAnimation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setDuration(fadeInTime);
        fadeInAnim.setAnimationListener(new FadeInListener(v, waitAnim));
    
        // The view is made visible first, so a view that was GONE can show the fade-in.
        v.setVisibility(View.VISIBLE);
        v.setAnimation(fadeInAnim);
        fadeInAnim.startNow();
    }

    public static final OnTouchListener TOUCH_FADE_START = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.setAlpha(0.5f);
            // Returning false leaves the event unconsumed, so the view's other touch handling
            // still runs.
            return false;
        }
    };

    public static final OnTouchListener TOUCH_FADE_END = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.setAlpha(1f);
            return false;
        }
    };
}

//END OF FILE[ViewAnimUtils.java]
