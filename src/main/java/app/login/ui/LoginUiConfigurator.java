/*
 * Sets up the carrier login page's theme in two calls. configure parses the layout XML into style
 * holders, then runs the apply methods in a fixed order, each copying holder values into the
 * shared builder. buildThemeConfig attaches click listeners to up to three extension views and
 * hands back the builder. progressStyle is also read later, each time the login button is pressed.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import cn.m4399.login.union.R;
import cn.m4399.login.union.api.CmUiOnly;
import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.api.PrivacySpannableHolder;
import cn.m4399.login.union.cm.attr.CmProgressDialog;

import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import com.cmic.gen.sdk.view.GenLoginClickListener;

import org.json.JSONObject;

/**
 * Fills style holders from the login layout XML and pushes them into one shared theme builder;
 * configure must run before buildThemeConfig, which returns that same builder.
 */
class LoginUiConfigurator implements UiConfigurator {
    /**
     * These holders are filled by layoutBinder.parse in configure, except navStyle, which
     * applyNavStyle fills from a different layout. The apply methods read them, so parsing must
     * come first.
     */
    final NumberStyle numberStyle = new NumberStyle();
    final LoginBtnContainerSimpleAttrs loginBtnStyle = new LoginBtnContainerSimpleAttrs();
    final CmLoginBtnAttrs textStyle = new CmLoginBtnAttrs();
    final PrivacyContainerAttr privacyStyle = new PrivacyContainerAttr();
    final PrivacyCheckBoxAttr checkBoxStyle = new PrivacyCheckBoxAttr();
    final PrivacyTextAttr privacyTextStyle = new PrivacyTextAttr();
    final NavStyle navStyle = new NavStyle();
    final LoadingIconAttr progressStyle = new LoadingIconAttr();

    private final XmlAttributeWalker layoutBinder = new XmlAttributeWalker();
    /**
     * Each configure call writes its settings into this one instance, and buildThemeConfig returns
     * it without rebuilding.
     */
    private final GenAuthThemeConfig.Builder themeBuilder = new GenAuthThemeConfig.Builder();

    @Override
    public void configure(Activity activity, LoginUiModel model) {
        CmUiOnly only = model.cmUiOnly();
        // This must run before the apply calls below, which read the fields that parse fills in.
        layoutBinder.parse(only.loginUiLayout(),
                numberStyle,
                loginBtnStyle,
                textStyle,
                progressStyle,
                privacyStyle,
                checkBoxStyle,
                privacyTextStyle);

        // applyNavStyle calls setStatusBar again, with 0xffffff and false, and it runs later in
        // configure.
        themeBuilder.setWebDomStorage(true)
                .setStatusBar(0x333333, true)
                .setAuthLayoutResID(only.loginUiLayout());

        // APP 使用 Dialog 并绑定对应的 theme 可实现 Activity 使用 Dialog 效果
        if (only.mode() == 1) {
            // Only mode 1 switches the auth page to window mode; any other mode leaves the page at
            // its default size.
            applyDialogWindow(activity, only);
        }
        applyNumberStyle(themeBuilder);
        applyLoginBtnStyle(themeBuilder);

        // showCmLoginUnion decides whether a progress dialog appears while a login click is being
        // handled.
        setLoginClickListener(themeBuilder, model.showCmLoginUnion());

        // update privacy style from xml
        applyPrivacyStyle(themeBuilder, model.privacyChecked(), model.privacySpannableHolder());
        // navStyle is parsed from the privacy content activity layout, not from the login layout
        // used above.
        applyNavStyle(themeBuilder, model.privacyContentActivityLayout());
    }

    @Override
    public GenAuthThemeConfig.Builder buildThemeConfig(Activity activity, LoginUiModel model) {
        LoginUiModel.ExtendViewHolder[] holders = model.extendViewHolders();
        // 为扩展视图设置点击监听器，最多 3 个
        if (holders != null) {
            // At most the first three holders are used, so with five holders only indices 0 to 2
            // get listeners. Null holders and ids not found in the activity are skipped.
            int max = Math.min(holders.length, 3);
            for (int i = 0; i < max; i++) {
                LoginUiModel.ExtendViewHolder holder = holders[i];
                if (holder != null) {
                    // findViewById searches the activity's current view tree, so the views must
                    // already be attached when this runs.
                    View view = activity.findViewById(holder.view);
                    if (view != null) {
                        view.setFocusable(true);
                        view.setClickable(true);
                        view.setOnClickListener(holder.listener);
                    }
                }
            }
        }

        return themeBuilder;
    }

    void applyNumberStyle(GenAuthThemeConfig.Builder builder) {
        // Both vertical offsets take the same marginTop value parsed from the layout.
        builder.setNumberSize(numberStyle.textSize, true)
                .setNumberColor(numberStyle.textColor)
                .setNumFieldOffsetY_B(numberStyle.marginTop)
                .setNumFieldOffsetY(numberStyle.marginTop);
    }

    private static int getNavBarHeight(Context context) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Only a landscape display, with width greater than height, reports a height. Portrait
        // returns 0, as does a missing "navigation_bar_height" dimen, whose lookup gives id 0.
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            final int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    private void applyDialogWindow(Activity activity, CmUiOnly only) {
        // 横向偏移半个 navBarHeight
        int navBarHeight = getNavBarHeight(activity) / 2;
        themeBuilder.setAuthPageWindowMode(only.dialogWidthDip(), only.dialogHeightDip())
                .setAuthPageWindowOffset(-navBarHeight, 0)
                .setThemeId(only.dialogTheme());
    }

    void applyLoginBtnStyle(GenAuthThemeConfig.Builder builder) {
        // The button width is passed as -1. Each side margin adds the container and text margins,
        // so a left margin of 16 plus 8 gives 24.
        builder.
                // 设置 button 文字颜色
                        setLogBtnTextColor(textStyle.textColor)
                // 设置 button 图片资源
                .setLogBtnImgPath(loginBtnStyle.background)
                // 设置 button 文字
                .setLogBtnText(textStyle.text, textStyle.textColor, textStyle.textSize, false)
                // 按照界面适配 单位dp
                .setLogBtnOffsetY_B(loginBtnStyle.marginTop)
                .setLogBtnOffsetY(loginBtnStyle.marginTop)
                // 按钮的宽高
                .setLogBtn(-1, loginBtnStyle.height)
                // 按钮距离屏幕左右的距离
                .setLogBtnMargin(loginBtnStyle.marginLeft + textStyle.marginLeft, loginBtnStyle.marginRight + textStyle.marginRight);
    }

    void applyPrivacyStyle(GenAuthThemeConfig.Builder builder, boolean checked, PrivacySpannableHolder holder) {
        // The checked and unchecked images are set individually, then again together with the
        // check box width and height.
        builder.setCheckedImgPath(checkBoxStyle.imgChecked)
                .setUncheckedImgPath(checkBoxStyle.imgUnchecked)
                .setCheckBoxImgPath(checkBoxStyle.imgChecked, checkBoxStyle.imgUnchecked, checkBoxStyle.width, checkBoxStyle.height)
                .setPrivacyState(checked);
        // This must run before the clause getters below, which read what parseHolder stored. Four
        // clause name and URL slots, 0 to 3, are passed on.
        privacyTextStyle.parseHolder(holder);
        // 隐私条款相关设置
        builder.setPrivacyAlignment(
                privacyTextStyle.text,
                privacyTextStyle.clauseName(0), privacyTextStyle.clauseUrl(0),
                privacyTextStyle.clauseName(1), privacyTextStyle.clauseUrl(1),
                privacyTextStyle.clauseName(2), privacyTextStyle.clauseUrl(2),
                privacyTextStyle.clauseName(3), privacyTextStyle.clauseUrl(3));
        // 设置服务条款文字大小
        builder.setPrivacyText(privacyTextStyle.textSize, privacyTextStyle.textColor, privacyTextStyle.clauseColor(), false, false);
        // 设置运营商协议名称颜色
        builder.setClauseColor(privacyTextStyle.textColor, privacyTextStyle.clauseColor());

        // 授权页隐私栏左右外边距
        builder.setPrivacyMargin(30, 30);

        // 配置授权页checkbox状态提示及显示
        builder.setPrivacyOffsetY_B(privacyStyle.marginBottom)
                .setCheckBoxLocation(0)
                .setCheckTipText(ResHelper.getString2(R.string.cmsdk_privacy_unchecked_toast))
                .setPrivacyBookSymbol(false);
    }

    void applyNavStyle(GenAuthThemeConfig.Builder builder, int layoutId) {
        // navStyle is filled here rather than in configure's parse call, so its values exist only
        // after this line.
        navStyle.parseLayout(layoutId);
        builder.setStatusBar(0xffffff, false)
                .setClauseLayoutResID(R.layout.umcsdk_title_layout, "ct_account_webview_return")
                .setNavTextSize(navStyle.textSize)
                .setNavTextColor(navStyle.textColor);
    }


    void setLoginClickListener(GenAuthThemeConfig.Builder builder, boolean showProgress) {
        builder.setLogBtnClickListener(new GenLoginClickListener() {

            // Holds the dialog shown in onLoginClickStart so that onLoginClickComplete can dismiss
            // it. One listener, and so one field, exists per configure call.
            CmProgressDialog progressDialog;

            @Override
            public void onLoginClickStart(Context context, JSONObject jsonObject) {
                if (showProgress) {
                    // progressStyle.iconRes is read at click time, so it reflects the parse done
                    // in configure.
                    progressDialog = new CmProgressDialog(context, progressStyle.iconRes);
                    progressDialog.show();
                }
            }

            @Override
            public void onLoginClickComplete(Context context, JSONObject jsonObject) {
                // The dialog is dismissed only while still showing. Resetting the field to null
                // lets the next click create a fresh dialog.
                if (showProgress && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }
}
