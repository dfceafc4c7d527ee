/*
 * Gives a clicked view a short nudge, then forwards its String tag to AssistantView.handleTagClick
 * and refreshes the host with refreshState(host, true).
 */
package com.welvaren.sdk.base.assistant;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class ShakeClickListener implements android.view.View.OnClickListener {
    final AssistantView host;

    ShakeClickListener(AssistantView host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        AnimationSet animationSet = new AnimationSet(false);
        // Type 1 is Animation.RELATIVE_TO_SELF, so the view slides 5% of its own width and height
        // over 200 ms, then snaps back since fillAfter is not set.
        TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.05F, 1, 0.0F, 1, 0.05F);
        animation.setDuration(200L);
        animationSet.addAnimation(animation);
        view.startAnimation(animationSet);
        String tag = (String)view.getTag();
        AssistantView.handleTagClick(host, tag);
        AssistantView.refreshState(host, true);
    }
}
