/*
 * Turns a LoginUiModel into the two configuration objects the telecom auth SDK takes.
 * AuthViewConfig is built by inflating the model's login layout to read the logo size and view
 * visibility, then wiring the privacy text and click handling. AuthPageConfig maps the model's
 * layouts, fixed view ids and transition animations. A tap on the login button goes ahead only
 * when the privacy checkbox is ticked; otherwise a PrivacyPromptDialog is shown, and confirming it
 * resumes the SDK flow through the UiHandler. Privacy links in both the text and the dialog open
 * the SDK's webview activity.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;
import cn.com.chinatelecom.account.sdk.AuthViewConfig;
import cn.com.chinatelecom.account.sdk.inter.OnViewClickListener;
import cn.com.chinatelecom.account.sdk.inter.UiHandler;
import cn.com.chinatelecom.account.sdk.ui.PrivacyWebviewActivity;
import cn.m4399.login.union.R;
import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.api.PrivacySpannableHolder;
import cn.m4399.login.union.main.MNC;
import cn.m4399.login.union.main.PrivacyPromptDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责创建和管理CT SDK的UI配置
 */
class CtAuthViewFactory {
    private final LayoutInflater inflater;
    /**
     * Filled on first use by getMnc, so MNC.current() is called at most once per factory.
     */
    private MNC cachedMnc;
    /**
     * Becomes true once createAuthViewConfig finds the other-login-way view visible; it is never
     * reset in this class, so it stays true for later calls on the same factory.
     */
    boolean hasOtherLoginWay;

    CtAuthViewFactory(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * 创建授权视图配置
     */
    public AuthViewConfig createAuthViewConfig(final LoginUiModel model) {
        // The tree is inflated without a parent and never attached; it is read only for the logo's
        // size and drawable and for the other-login-way view.
        ViewGroup layout = (ViewGroup) inflater.inflate(model.loginActivityLayout(), null);
        AuthViewConfig.Builder builder = new AuthViewConfig.Builder();

        // 设置Logo
        setupLogo(builder, model, layout);

        // 设置隐私文本
        setupPrivacyText(builder, model);

        // 设置点击事件监听器
        setupClickListeners(builder, model);

        // A layout without this id, or with the view GONE or INVISIBLE, leaves the flag as it was.
        final View otherLoginWayView = layout.findViewById(R.id.ct_account_other_login_way);
        if (otherLoginWayView != null && otherLoginWayView.getVisibility() == View.VISIBLE) {
            hasOtherLoginWay = true;
        }

        return builder.build();
    }

    /**
     * 创建授权页面配置
     */
    AuthPageConfig createAuthPageConfig(LoginUiModel model) {
        // Layouts come from the model, while the view ids passed with them are fixed R.id
        // constants.
        AuthPageConfig.Builder builder = new AuthPageConfig.Builder()
                // 设置登录页面
                .setAuthActivityLayoutId(model.loginActivityLayout())
                .setAuthActivityViewIds(
                        R.id.ct_account_nav_return,
                        R.id.ct_account_insensitive_phone,
                        R.id.ct_account_brand_view,
                        R.id.ct_account_login_btn,
                        R.id.ct_account_login_loading,
                        R.id.ct_account_login_text,
                        R.id.ct_account_other_login_way,
                        R.id.ct_auth_privacy_checkbox,
                        R.id.ct_auth_privacy_text)
                // 设置隐私确认弹窗
                .setPrivacyDialogLayoutId(model.privacyConfirmDialogLayout())
                .setPrivacyDialogViewIds(
                        R.id.ct_account_dialog_privacy,
                        R.id.ct_account_dialog_cancel,
                        R.id.ct_account_dialog_confirm)
                // 设置隐私内容页面
                .setWebviewActivityLayoutId(model.privacyContentActivityLayout())
                .setWebviewActivityViewIds(
                        R.id.ct_account_webview_return,
                        R.id.ct_account_progressbar_gradient,
                        R.id.ct_account_webview);

        // 设置启动和结束动效
        builder.setStartActivityTransition(model.startEnterAnimation(), model.startExitAnimation())
                .setFinishActivityTransition(model.finishEnterAnimation(), model.finishExitAnimation());

        return builder.build();
    }

    /**
     * 封装隐私文本设置
     */
    private void setupPrivacyText(AuthViewConfig.Builder builder, final LoginUiModel model) {
        // Supplies how a clicked span finds its Activity and what the click does; getActivity
        // gives null when the view's context is not itself an Activity.
        PrivacySpanBuilder privacySpanBuilder = new PrivacySpanBuilder() {
            @Override
            public Activity getActivity(View view) {
                if (view.getContext() instanceof Activity) {
                    return (Activity) view.getContext();
                }
                return null;
            }

            @Override
            protected void onPrivacyClick(Activity activity, PrivacySpannableHolder.Privacy privacy) {
                openPrivacyPage(activity, privacy);
            }
        };

        SpannableStringBuilder ssb = privacySpanBuilder.buildPrivacySpannable(model);

        // The spannable is bound to the privacy text view by id; the webview activity's nav layout
        // and title ids are registered in the same step.
        builder.setPrivacyTextView(R.id.ct_auth_privacy_text, ssb);
        builder.setPrivacyWebviewActivity(R.id.ct_account_webview_nav_layout, R.id.ct_account_webview_title);
    }

    /**
     * 处理Logo设置
     */
    private void setupLogo(AuthViewConfig.Builder builder, LoginUiModel model, ViewGroup layout) {
        // Expects the layout to contain ct_account_app_logo. The width and height handed to the
        // SDK are the raw layout params, which may be MATCH_PARENT or WRAP_CONTENT rather than
        // pixels.
        ImageView logoView = layout.findViewById(R.id.ct_account_app_logo);
        ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();

        // Priority: a non-zero model logo wins. Without one, the carrier default from MNC is used
        // only when the XML ImageView has no drawable, so a logo set in the layout is kept.
        if (model.appLogo() != 0) {
            builder.setLogoView(R.id.ct_account_app_logo, model.appLogo(),
                    layoutParams.width, layoutParams.height, false, 0);
        } else if (logoView.getDrawable() == null) {
            builder.setLogoView(R.id.ct_account_app_logo, getMnc().defaultAppLogo(),
                    layoutParams.width, layoutParams.height, false, 0);
        }
    }

    /**
     * 获取MNC信息（懒加载）
     */
    private MNC getMnc() {
        if (cachedMnc == null) {
            cachedMnc = MNC.current();
        }
        return cachedMnc;
    }

    /**
     * Opens the SDK's PrivacyWebviewActivity directly, with the policy url and name under these
     * two extra keys.
     */
    private void openPrivacyPage(Activity activity, PrivacySpannableHolder.Privacy privacy) {
        Intent intent = new Intent(activity, PrivacyWebviewActivity.class);
        intent.putExtra("privacyProtocolUrl", privacy.url());
        intent.putExtra("privacyProtocolTitle", privacy.name());
        activity.startActivity(intent);
    }

    /**
     * 封装点击事件设置
     */
    private void setupClickListeners(AuthViewConfig.Builder builder, final LoginUiModel model) {
        // Clickable ids are the login button first, then at most three non-null extension views;
        // holders past index 2 get no click registration.
        final LoginUiModel.ExtendViewHolder[] extendHolders = model.extendViewHolders();
        List<Integer> viewIds = new ArrayList<>();

        // 默认的登录按钮
        viewIds.add(R.id.ct_account_login_btn);

        // 添加扩展视图ID
        if (extendHolders != null) {
            for (int i = 0; i < 3 && i < extendHolders.length; i++) {
                if (extendHolders[i] != null) {
                    viewIds.add(extendHolders[i].view);
                }
            }
        }

        // One listener serves every registered id and dispatches on view.getId().
        builder.setViewClickListener(viewIds, new OnViewClickListener() {
            @Override
            public void onClick(View view, final UiHandler handler) {
                int viewId = view.getId();

                if (viewId == R.id.ct_account_login_btn) {
                    // The cast expects ct_auth_privacy_checkbox to be a CheckBox in the login
                    // layout; only a ticked box lets the held login continue at once.
                    final CheckBox privacyCheckbox = (CheckBox) handler.findViewById(R.id.ct_auth_privacy_checkbox);
                    if (privacyCheckbox.isChecked()) {
                        handler.continueExecution();
                    } else {
                        final Activity activity = (Activity) view.getContext();
                        // If the activity is no longer alive, no dialog is shown and
                        // continueExecution is not called for this tap.
                        if (ActivityUtils2.isActivityAlive(activity)) {
                            new PrivacyPromptDialog(activity, model) {
                                @Override
                                public void onConfirm() {
                                    // Confirming resumes the held login and ticks the box, so the
                                    // next tap passes straight through.
                                    handler.continueExecution();
                                    privacyCheckbox.setChecked(true);
                                }

                                @Override
                                public void onPrivacyClick(Activity activity,
                                                           PrivacySpannableHolder.Privacy privacy) {
                                    openPrivacyPage(activity, privacy);
                                }
                            }.show();
                        }
                    }
                } else {
                    // 处理其他扩展视图的点击
                    if (extendHolders != null) {
                        // Scans the whole array and stops at the first non-null holder whose id
                        // matches; since only the first three are registered, later holders never
                        // match here.
                        for (LoginUiModel.ExtendViewHolder extendViewHolder : extendHolders) {
                            if (extendViewHolder != null && viewId == extendViewHolder.view) {
                                extendViewHolder.listener.onClick(view);
                                break;
                            }
                        }
                    }
                }
            }
        });
    }
}
