// Stand-in for the China Telecom one-tap login SDK: what the auth page shows (logo, privacy text,
// privacy page title) and which views report clicks.
package cn.com.chinatelecom.account.sdk;

import android.text.SpannableStringBuilder;

import cn.com.chinatelecom.account.sdk.inter.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class AuthViewConfig {
    int logoViewId, logoRes;
    int privacyTextViewId;
    SpannableStringBuilder privacyText;
    int webviewTitleId;
    List<Integer> clickViewIds = new ArrayList<>();
    OnViewClickListener clickListener;

    public int logoViewId() {
        return logoViewId;
    }

    public int logoRes() {
        return logoRes;
    }

    public int privacyTextViewId() {
        return privacyTextViewId;
    }

    public SpannableStringBuilder privacyText() {
        return privacyText;
    }

    public int webviewTitleId() {
        return webviewTitleId;
    }

    public List<Integer> clickViewIds() {
        return clickViewIds;
    }

    public OnViewClickListener clickListener() {
        return clickListener;
    }

    public static class Builder {
        private final AuthViewConfig config = new AuthViewConfig();

        public Builder setLogoView(int viewId, int res, int width, int height, boolean hidden, int offsetY) {
            config.logoViewId = viewId;
            config.logoRes = res;
            return this;
        }

        public Builder setPrivacyTextView(int viewId, SpannableStringBuilder text) {
            config.privacyTextViewId = viewId;
            config.privacyText = text;
            return this;
        }

        public Builder setPrivacyWebviewActivity(int navLayoutId, int titleId) {
            config.webviewTitleId = titleId;
            return this;
        }

        // The stand-in shows no dialog of its own.
        public Builder setDialogView(int viewId, int background, int textColor, int textSize) {
            return this;
        }

        public Builder setViewClickListener(List<Integer> viewIds, OnViewClickListener listener) {
            config.clickViewIds = viewIds;
            config.clickListener = listener;
            return this;
        }

        public AuthViewConfig build() {
            return config;
        }
    }
}
