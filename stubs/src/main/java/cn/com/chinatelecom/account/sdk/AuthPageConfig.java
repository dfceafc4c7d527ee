// Stand-in for the China Telecom one-tap login SDK: the layouts of the auth page, privacy dialog
// and privacy page, the ids of their views, and the page transitions.
package cn.com.chinatelecom.account.sdk;

public class AuthPageConfig {
    // Auth page ids in the order of setAuthActivityViewIds.
    public static final int NAV_RETURN = 0, LOGIN_BTN = 3, OTHER_LOGIN_WAY = 6, PRIVACY_TEXT = 8;

    int authLayoutId;
    int[] authViewIds = new int[9];
    int webviewLayoutId;
    int[] webviewViewIds = new int[3];
    int startEnter, startExit, finishEnter, finishExit;

    public int authLayoutId() {
        return authLayoutId;
    }

    public int authViewId(int index) {
        return authViewIds[index];
    }

    public int webviewLayoutId() {
        return webviewLayoutId;
    }

    public int webviewViewId(int index) {
        return webviewViewIds[index];
    }

    public static class Builder {
        private final AuthPageConfig config = new AuthPageConfig();

        public Builder setAuthActivityLayoutId(int layoutId) {
            config.authLayoutId = layoutId;
            return this;
        }

        public Builder setAuthActivityViewIds(int navReturn, int phone, int brand, int loginBtn,
                                              int loading, int loginText, int otherLoginWay,
                                              int privacyCheckbox, int privacyText) {
            config.authViewIds = new int[]{navReturn, phone, brand, loginBtn, loading, loginText,
                    otherLoginWay, privacyCheckbox, privacyText};
            return this;
        }

        // The stand-in leaves the privacy dialog to the app's click listener.
        public Builder setPrivacyDialogLayoutId(int layoutId) {
            return this;
        }

        public Builder setPrivacyDialogViewIds(int privacy, int cancel, int confirm) {
            return this;
        }

        public Builder setWebviewActivityLayoutId(int layoutId) {
            config.webviewLayoutId = layoutId;
            return this;
        }

        public Builder setWebviewActivityViewIds(int navReturn, int progress, int webview) {
            config.webviewViewIds = new int[]{navReturn, progress, webview};
            return this;
        }

        public Builder setStartActivityTransition(int enter, int exit) {
            config.startEnter = enter;
            config.startExit = exit;
            return this;
        }

        public Builder setFinishActivityTransition(int enter, int exit) {
            config.finishEnter = enter;
            config.finishExit = exit;
            return this;
        }

        public AuthPageConfig build() {
            return config;
        }
    }
}
