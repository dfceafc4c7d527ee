package cn.m4399.login.union.api;

import android.text.TextUtils;
import android.view.View;

import cn.m4399.login.union.R;

import java.util.Map;

import app.login.ui.ResHelper;

/**
 * Customize the login UI and prefill params.
 */
public class LoginUiModel extends LoginModel {
    /**
     * The default app name comes from a string resource; appNameText set through appName(String)
     * takes priority over it when it is non-empty.
     */
    private int appNameRes = R.string.ct_account_default_app_name;
    private String appNameText = null;
    private int appLogo;
    private int loginActivityLayout = R.layout.ct_account_auth_activity;

    private boolean privacyChecked = false;
    private boolean showCmLoginUnion = true;
    private int privacyConfirmDialogLayout = R.layout.ct_account_privacy_dialog;
    private int privacyContentActivityLayout = R.layout.ct_account_privacy_webview_activity;
    /**
     * Null until extendView is called, and noExtendView() treats null and an empty array the same
     * way.
     */
    private ExtendViewHolder[] extendViewHolders;

    /**
     * Zero means no animation resource was set.
     */
    private int startEnterAnimation, startExitAnimation;
    private int finishEnterAnimation, finishExitAnimation;

    private CmUiOnly cmUiOnly;
    private PrivacySpannableHolder privacySpanHolder;

    /**
     * @param logo Logo of your app.
     */
    public LoginUiModel appLogo(int logo) {
        this.appLogo = logo;
        return this;
    }

    /**
     * @param res String res of your app name.
     */
    public LoginUiModel appName(int res) {
        this.appNameRes = res;
        return this;
    }

    public int appLogo() {
        return appLogo;
    }

    public int appNameRes() {
        return appNameRes;
    }

    public String appNameText() {
        return appNameText;
    }

    public CmUiOnly cmUiOnly() {
        return cmUiOnly;
    }

    /**
     * @param holders Extra views added to the login page, each with its click listener.
     */
    public LoginUiModel extendView(ExtendViewHolder... holders) {
        // Keeps the caller's varargs array itself, so later changes to that array show up here.
        this.extendViewHolders = holders;
        return this;
    }

    public ExtendViewHolder[] extendViewHolders() {
        return extendViewHolders;
    }

    /**
     * @param enter Enter animation res
     * @param exit  Exit animation res
     */
    public LoginUiModel finishActivityAnimation(int enter, int exit) {
        this.finishEnterAnimation = enter;
        this.finishExitAnimation = exit;
        return this;
    }

    public int finishEnterAnimation() {
        return finishEnterAnimation;
    }

    public int finishExitAnimation() {
        return finishExitAnimation;
    }

    /**
     * @param activityLayout Layout res of your custom login page.
     */
    public LoginUiModel loginActivityLayout(int activityLayout) {
        this.loginActivityLayout = activityLayout;
        return this;
    }

    public int loginActivityLayout() {
        return loginActivityLayout;
    }

    public boolean noExtendView() {
        return extendViewHolders == null || extendViewHolders.length == 0;
    }

    /**
     * @param checked The default checked status in privacy checkbox button.
     */
    public LoginUiModel privacyChecked(boolean checked) {
        privacyChecked = checked;
        return this;
    }

    public boolean privacyChecked() {
        return privacyChecked;
    }

    /**
     * @param layout Layout res of the dialog that pops up to confirm the consent of the privacy policy.
     */
    public LoginUiModel privacyConfirmDialogLayout(int layout) {
        this.privacyConfirmDialogLayout = layout;
        return this;
    }

    public int privacyConfirmDialogLayout() {
        return privacyConfirmDialogLayout;
    }

    /**
     * @param layout Layout res that displays the content of privacy policy.
     */
    public LoginUiModel privacyContentActivityLayout(int layout) {
        this.privacyContentActivityLayout = layout;
        return this;
    }

    public int privacyContentActivityLayout() {
        return privacyContentActivityLayout;
    }

    /**
     * Built lazily on first call and then cached. Changing the app name after that has no effect
     * on the privacy text unless privacySpans is called again.
     */
    public PrivacySpannableHolder privacySpannableHolder() {
        if (privacySpanHolder == null)
            privacySpanHolder = new PrivacySpannableHolder(
                    R.string.ct_account_fmt_link_privacy_activity,
                    new PrivacySpannableHolder.OperatorPrivacy(0),
                    new PrivacySpannableHolder.Content(TextUtils.isEmpty(appNameText) ?
                            ResHelper.getString2(appNameRes) : appNameText, 0));
        return privacySpanHolder;
    }

    /**
     * @param holder Used to set the text, color and url of privacy items of operator and your app.
     */
    public LoginUiModel privacySpans(PrivacySpannableHolder holder) {
        this.privacySpanHolder = holder;
        return this;
    }

    /**
     * @param show Whether show the Login-Union button.
     */
    public LoginUiModel showCmLoginUnion(boolean show) {
        this.showCmLoginUnion = show;
        return this;
    }

    public boolean showCmLoginUnion() {
        return showCmLoginUnion;
    }

    /**
     * @param enter Enter animation res
     * @param exit  Exit animation res
     */
    public LoginUiModel startActivityAnimation(int enter, int exit) {
        this.startEnterAnimation = enter;
        this.startExitAnimation = exit;
        return this;
    }

    public int startEnterAnimation() {
        return startEnterAnimation;
    }

    public int startExitAnimation() {
        return startExitAnimation;
    }

    /**
     * Both a CmUiOnly object and a non-zero layout are needed; either one alone keeps the default
     * UI.
     */
    public boolean useCmUi() {
        return cmUiOnly != null && cmUiOnly.valid();
    }

    /**
     * For customizing login page only for china mobile.
     */
    public LoginUiModel useCmUi(CmUiOnly cmUiOnly) {
        this.cmUiOnly = cmUiOnly;
        return this;
    }

    /**
     * Has priority over appName(int) when non-empty; it is read when the default privacy holder is
     * first built.
     */
    public LoginUiModel appName(String name) {
        this.appNameText = name;
        return this;
    }

    public static final class ExtendViewHolder {
        public final int view;
        public final View.OnClickListener listener;

        /**
         * Layout res of an extra view and its click listener.
         */
        public ExtendViewHolder(int view, View.OnClickListener listener) {
            this.view = view;
            this.listener = listener;
        }
    }

    //
    // overrides
    //

    @Override
    public LoginUiModel extraArg(String k, String v) {
        // Overridden only to narrow the return type to LoginUiModel, so chained calls keep the
        // subclass setters.
        super.extraArg(k, v);
        return this;
    }

    @Override
    public LoginUiModel extraArg(Map<String, String> extra) {
        super.extraArg(extra);
        return this;
    }
}
