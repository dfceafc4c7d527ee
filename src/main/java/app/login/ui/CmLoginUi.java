/*
 * Turns the login layout's attributes into settings on one GenAuthThemeConfig.Builder for the auth
 * login page. configure has the layout walker fill the attribute holder fields, then copies the
 * number, login button, click listener, privacy and navigation values into the builder.
 * buildThemeConfig then adds the extend-view container as the auth content view and returns that
 * same builder. Both calls change the one builder, and buildThemeConfig reads logBtnAttr, so
 * configure must run first. Otherwise the returned builder lacks the styles and the extend view is
 * placed from zeroed values.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.m4399.login.union.R;
import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.api.PrivacySpannableHolder;
import cn.m4399.login.union.cm.attr.CmProgressDialog;

import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import com.cmic.gen.sdk.view.GenLoginClickListener;

import org.json.JSONObject;

class CmLoginUi implements UiConfigurator {
    /**
     * These holders are filled in place by layoutAttr.parse and read by the apply methods;
     * loadingAttr is read only later, when the login button is clicked.
     */
    final NumberFieldAttr numberAttr = new NumberFieldAttr();
    final LoginBtnContainerAttrs logBtnAttr = new LoginBtnContainerAttrs();
    final CmLoginBtnAttrs logBtnTextAttr = new CmLoginBtnAttrs();
    final PrivacyCheckBoxAttr checkBoxAttr = new PrivacyCheckBoxAttr();
    final PrivacyTextAttr privacyAttr = new PrivacyTextAttr();
    final NavStyle navStyle = new NavStyle();
    final LoadingIconAttr loadingAttr = new LoadingIconAttr();
    private final XmlAttributeWalker layoutAttr = new XmlAttributeWalker();
    /**
     * One builder per instance, shared by configure and buildThemeConfig, so a second configure
     * call sets values again on the same builder rather than starting afresh.
     */
    private final GenAuthThemeConfig.Builder authConfigBuilder = new GenAuthThemeConfig.Builder();

    public CmLoginUi() {}

    @Override
    public void configure(Activity activity, LoginUiModel loginUiModel) {
        // load xml and use parser to get the precise attribute.
        int layoutId = loginUiModel.loginActivityLayout();
        // Must run before the apply calls below, since each of them reads the holders this parse
        // fills.
        layoutAttr.parse(layoutId, numberAttr, logBtnAttr, logBtnTextAttr, loadingAttr,
                checkBoxAttr, privacyAttr);

        authConfigBuilder.setWebDomStorage(true)
                .setStatusBar(0x333333, true);

        applyNumberStyle(authConfigBuilder);
        applyLogBtnStyle(authConfigBuilder);
        setLoginClickListener(authConfigBuilder, loginUiModel.showCmLoginUnion());
        applyPrivacyStyle(authConfigBuilder, loginUiModel.privacyChecked(), loginUiModel.privacySpannableHolder());
        applyNavStyle(authConfigBuilder, loginUiModel.privacyContentActivityLayout());
    }

    void applyNumberStyle(GenAuthThemeConfig.Builder builder) {
        // The same offsetY is given as both the top and the bottom offset of the number field.
        builder.setNumberSize(numberAttr.textSize, true)
                .setNumberColor(numberAttr.textColor)
                .setNumFieldOffsetY_B(numberAttr.offsetY)
                .setNumFieldOffsetY(numberAttr.offsetY);
    }

    @Override
    public GenAuthThemeConfig.Builder buildThemeConfig(Activity activity, LoginUiModel loginUiModel) {
        // Inflates a fresh copy of the login layout with no parent, only to take its extend-view
        // container; the rest of this copy is dropped.
        ViewGroup layout = (ViewGroup) activity.getLayoutInflater().inflate(loginUiModel.loginActivityLayout(), null);
        FrameLayout extendView = layout.findViewById(R.id.ct_account_extend_view_container);
        if (extendView != null) {
            // The container is detached from the inflated tree because a view that still has a
            // parent cannot be added to another group such as finalLayout.
            final ViewParent viewParent = extendView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(extendView);
            }
            // When binding returns false, no auth content view is set and the builder is returned
            // as configure left it.
            if (ExtendViewHelper.bindExtendViews(extendView, loginUiModel.extendViewHolders())) {
                // adjust the position after layout changed its height.
                final ViewGroup.LayoutParams layoutParams = extendView.getLayoutParams();
                // Only margin params can carry the top offset; e.g. a button marginTop of 200 and
                // height 44 give topMargin dipToPx(268), placing the container below the button.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    // adjust relative view
                    final ViewGroup.MarginLayoutParams withTop = ((ViewGroup.MarginLayoutParams) layoutParams);
                    // 24dp between extend view and login button.
                    withTop.topMargin = DisplayUtils.dipToPx(logBtnAttr.marginTop + logBtnAttr.height + 24);
                    // Wrapping the height lets the container grow with whatever extend views were
                    // bound into it.
                    withTop.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    extendView.setLayoutParams(withTop);

                    // Below Android M the container goes into a full-screen RelativeLayout whose
                    // top padding equals the computed margin; from M on, the container with its
                    // margin is the content view itself.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        final android.widget.RelativeLayout finalLayout = new android.widget.RelativeLayout(activity);
                        RelativeLayout.LayoutParams finalContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        finalLayout.setLayoutParams(finalContainerParams);
                        finalLayout.setPadding(0, withTop.topMargin, 0, 0);

                        finalLayout.addView(extendView, withTop);
                        authConfigBuilder.setAuthContentView(finalLayout);
                    } else {
                        // keep the origin
                        authConfigBuilder.setAuthContentView(extendView);
                    }
                }
            }
        }

        return authConfigBuilder;
    }

    /**
     * Horizontal margins add the container's and the text view's values, e.g. 16 + 4 on the left
     * gives 20; since the width is MATCH_PARENT, these margins set the button's width.
     */
    void applyLogBtnStyle(GenAuthThemeConfig.Builder builder) {
        builder.setLogBtnTextColor(logBtnTextAttr.textColor)
                .setLogBtnImgPath(logBtnAttr.background)
                .setLogBtnText(logBtnTextAttr.text, logBtnTextAttr.textColor, logBtnTextAttr.textSize, false)
                .setLogBtnOffsetY_B(logBtnAttr.marginTop)
                .setLogBtnOffsetY(logBtnAttr.marginTop)
                .setLogBtn(android.view.ViewGroup.LayoutParams.MATCH_PARENT, logBtnAttr.height)
                .setLogBtnMargin(logBtnAttr.marginLeft + logBtnTextAttr.marginLeft,
                        logBtnAttr.marginRight + logBtnTextAttr.marginRight);
    }

    /**
     * Sets the checkbox images and initial state, then has privacyAttr build the clause text from
     * the holder; parseHolder must run before the privacyAttr getters are read.
     */
    void applyPrivacyStyle(GenAuthThemeConfig.Builder builder, boolean privacyState, PrivacySpannableHolder privacySpannableHolder) {
        builder.setCheckedImgPath(checkBoxAttr.imgChecked)
                .setUncheckedImgPath(checkBoxAttr.imgUnchecked)
                .setCheckBoxImgPath(checkBoxAttr.imgChecked, checkBoxAttr.imgUnchecked, checkBoxAttr.width, checkBoxAttr.height)
                .setPrivacyState(privacyState);

        privacyAttr.parseHolder(privacySpannableHolder);

        // Four name/URL slots are always passed; slots past the parsed list get empty strings from
        // the getters.
        builder.setPrivacyAlignment(privacyAttr.text,
                privacyAttr.getPrivacyName(0), privacyAttr.getPrivacyUrl(0),
                privacyAttr.getPrivacyName(1), privacyAttr.getPrivacyUrl(1),
                privacyAttr.getPrivacyName(2), privacyAttr.getPrivacyUrl(2),
                privacyAttr.getPrivacyName(3), privacyAttr.getPrivacyUrl(3))
                .setPrivacyText(privacyAttr.textSize, privacyAttr.textColor, privacyAttr.getOpColor(), false, false)
                .setClauseColor(privacyAttr.textColor, privacyAttr.getApColor())
                .setPrivacyMargin(30, 30)
                .setPrivacyOffsetY_B(30 - 6)
                .setCheckBoxLocation(0)
                .setCheckTipText(ResHelper.getString2(R.string.cmsdk_privacy_unchecked_toast))
                .setPrivacyBookSymbol(false);
    }

    /**
     * Parses the privacy content page layout first, so the nav text size and color read below are
     * filled.
     */
    void applyNavStyle(GenAuthThemeConfig.Builder builder, int layoutId) {
        navStyle.parseLayout(layoutId);
        // locate the return view by resource name.
        builder.setClauseLayoutResID(R.layout.umcsdk_title_layout,
                        "ct_account_webview_return")
                .setNavTextSize(navStyle.textSize)
                .setNavTextColor(navStyle.textColor);
    }

    /**
     * One listener per call; the dialog shown on start is kept in the listener's own field so the
     * completion callback can dismiss it.
     */
    void setLoginClickListener(GenAuthThemeConfig.Builder builder, boolean hasLoadingView) {
        builder.setLogBtnClickListener(new GenLoginClickListener() {
            CmProgressDialog progressDialog;

            @Override
            public void onLoginClickComplete(Context context, JSONObject jsonObject) {
                if (hasLoadingView) {
                    // Dismisses only a dialog that is still showing and clears the field, so a
                    // repeated completion call does nothing.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }

            @Override
            public void onLoginClickStart(Context context, JSONObject jsonObject) {
                // When hasLoadingView is false both callbacks do nothing; otherwise each start
                // creates a new dialog with the loading icon read from the layout.
                if (hasLoadingView) {
                    progressDialog = new CmProgressDialog(context, loadingAttr.iconRes);
                    progressDialog.show();
                }
            }
        });
    }
}
