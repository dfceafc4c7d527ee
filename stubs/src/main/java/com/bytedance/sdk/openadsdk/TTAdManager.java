/*
 * Stand-in for the Pangle (CSJ) GroMore ad SDK, which cannot be had here. It loads no real ad:
 * TTAdSdk starts once it was given an app id, and every ad load answers "no fill" through the
 * listener's onError on the main thread, so the project's ad code runs its error paths.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
                TTAdSdk.noFill(slot, listener::onError);
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
                TTAdSdk.noFill(slot, listener::onError);
            }

            @Override
            public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
                TTAdSdk.noFill(slot, listener::onError);
            }
        };
    }
}
