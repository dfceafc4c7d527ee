/*
 * Stand-in for the Pangle (CSJ) GroMore ad SDK, which cannot be had here. It loads no real ad:
 * TTAdSdk starts once it was given an app id, and every ad load answers "no fill" through the
 * listener's onError on the main thread, so the project's ad code runs its error paths.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    View getExpressAdView();

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
