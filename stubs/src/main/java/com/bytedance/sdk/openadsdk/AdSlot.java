/*
 * Stand-in for the Pangle (CSJ) GroMore ad SDK, which cannot be had here. It loads no real ad:
 * TTAdSdk starts once it was given an app id, and every ad load answers "no fill" through the
 * listener's onError on the main thread, so the project's ad code runs its error paths.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String mCodeId;

    public String getCodeId() {
        return mCodeId;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
