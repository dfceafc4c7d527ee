/*
 * Builds the two configuration objects the carrier one-key login SDK needs. The page config points
 * the SDK's auth, privacy-dialog and webview screens at layouts, view ids and transition
 * animations. The view config sets the logo, the dialog styling, a clickable agreement text and a
 * click handler. Every resource is looked up by name at run time with getIdentifier, so a name the
 * package lacks resolves to 0 instead of failing at build time. Both builders catch any exception
 * and return null, which GzQuickRegisterImpl checks before opening the login screen; the single
 * shared instance also holds the customer-service click time that ViewClickListener reads and
 * writes.
 */
package com.welvaren.sdk.base.login.third.telecom.auth.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;
import cn.com.chinatelecom.account.sdk.AuthViewConfig;

import com.welvaren.common.utils.tool.app.AppInfoUtils;
import com.welvaren.sdk.FloatLogoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 电信一键登录UI配置类
 */
public class CtAuthConfigs {

    /**
     * Private so that the only instance is the one Holder creates.
     */
    private CtAuthConfigs() {
    }

    /**
     * Enum-based holder: the JVM creates INSTANCE once, on first access to Holder, so getInstance
     * is lazy and returns the same object on every thread.
     */
    private enum Holder {
        INSTANCE;
        private CtAuthConfigs instance;

        Holder() {
            instance = new CtAuthConfigs();
        }

        public CtAuthConfigs getInstance() {
            return instance;
        }
    }

    public static CtAuthConfigs getInstance() {
        return Holder.INSTANCE.getInstance();
    }

    // 防止过于频繁点击客服按钮
    long lastKefuClickTime = 0l;

    /**
     * 按运营商类型获取隐私协议地址
     */
    private String getPrivacyProtocolText(Context context, String protocolName) {
        // Stays empty when any lookup fails or protocolName is not one of the three codes.
        String privacyText = "";
        try {
            // getIdentifier returns 0 for a missing name, and getString(0) throws
            // Resources.NotFoundException. So if any of the three strings is missing, even for a
            // carrier that was not asked for, the catch runs and the method returns an empty
            // string.
            int telecomPrivacyProtocolStringID = context.getResources().getIdentifier("gz_m4399_login_privacy_protocol_telecom", "string", context.getPackageName());
            int unicomPrivacyProtocolStringID = context.getResources().getIdentifier("gz_m4399_login_privacy_protocol_unicom", "string", context.getPackageName());
            int mobilePrivacyProtocolStringID = context.getResources().getIdentifier("gz_m4399_login_privacy_protocol_mobile", "string", context.getPackageName());

            String telecomSimUserProtocol = context.getString(telecomPrivacyProtocolStringID);
            String unicomSimUserProtocol = context.getString(unicomPrivacyProtocolStringID);
            String mobileSimUserProtocol = context.getString(mobilePrivacyProtocolStringID);
            // buildAuthViewConfig passes only "CT". A null protocolName makes the string switch
            // throw NullPointerException, which is also caught.
            switch (protocolName) {
                case "CT": //电信
                    privacyText = telecomSimUserProtocol;
                    break;
                case "CU": //联通
                    privacyText = unicomSimUserProtocol;
                    break;
                case "CM": //移动
                    privacyText = mobileSimUserProtocol;
                    break;
                default:
                    privacyText = "";
                    break;
            }
        } catch (Exception e) {
            // After the trace is printed, the method returns privacyText as it stood when the
            // exception was thrown, which is still empty.
            e.printStackTrace();
        }
        return privacyText;
    }

    /**
     * 构造需要使用的AuthPageConfig对象，失败时返回null
     */
    protected AuthPageConfig buildAuthPageConfig(Context context) {
        // Stays null unless build() completes; callers treat null as missing login resources.
        AuthPageConfig pageConfig = null;
        try {
            // The four animations form two enter/exit pairs: in-right with out-left when the auth
            // screen opens, and in-left with out-right when it closes.
            int anim_slide_in_right_with_alpha = context.getResources().getIdentifier("gz_ssjj_slide_in_right", "anim", context.getPackageName());
            int anim_slide_out_left_with_alpha = context.getResources().getIdentifier("gz_ssjj_slide_out_left", "anim", context.getPackageName());
            int anim_slide_in_left_with_alpha = context.getResources().getIdentifier("gz_ssjj_slide_in_left", "anim", context.getPackageName());
            int anim_slide_out_right_with_alpha = context.getResources().getIdentifier("gz_ssjj_slide_out_right", "anim", context.getPackageName());

            // buildAuthViewConfig looks up the same auth layout name again, so renaming the layout
            // means changing both lookups.
            int authActivityResId = context.getResources().getIdentifier("gz_ssjj_activity_ct_account_auth", "layout", context.getPackageName());
            int privacyDialogResId = context.getResources().getIdentifier("gz_ssjj_dialog_ct_account_privacy", "layout", context.getPackageName());
            int privacyActivityResId = context.getResources().getIdentifier("gz_ssjj_activity_ct_account_privacy", "layout", context.getPackageName());

            // Each view id is passed on as a plain int, and a name that does not resolve becomes 0
            // and is handed to the builder as it is. Each id belongs to the layout it is paired
            // with below.
            int authActivityNavReturnId = context.getResources().getIdentifier("gz_ct_account_nav_return", "id", context.getPackageName());
            int authActivityLogPhoneId = context.getResources().getIdentifier("gz_ct_account_insensitive_phone", "id", context.getPackageName());
            int authActivityBrandViewId = context.getResources().getIdentifier("gz_ct_account_brand_view", "id", context.getPackageName());
            int authActivityLoginBtnId = context.getResources().getIdentifier("gz_ct_account_login_btn", "id", context.getPackageName());
            int authActivityLoginLoadingId = context.getResources().getIdentifier("gz_ct_account_login_loading", "id", context.getPackageName());
            int authActivityLoginTextId = context.getResources().getIdentifier("gz_ct_account_login_text", "id", context.getPackageName());
            int authActivityOtherLoginWayId = context.getResources().getIdentifier("gz_ct_account_other_login_way", "id", context.getPackageName());
            int authActivityPrivacyCheckboxId = context.getResources().getIdentifier("gz_ct_auth_privacy_checkbox", "id", context.getPackageName());
            int authActivityPrivacyTextViewId = context.getResources().getIdentifier("gz_ct_auth_privacy_text", "id", context.getPackageName());
            int authDialogViewId = context.getResources().getIdentifier("gz_ct_account_dialog_privacy", "id", context.getPackageName());
            int authDialogCancelBtnId = context.getResources().getIdentifier("gz_ct_account_dialog_cancel", "id", context.getPackageName());
            int authDialogConfirmBtnId = context.getResources().getIdentifier("gz_ct_account_dialog_confirm", "id", context.getPackageName());
            int privacyActivityNavReturnId = context.getResources().getIdentifier("gz_ct_account_webview_return", "id", context.getPackageName());
            int privacyActivityProgressId = context.getResources().getIdentifier("gz_ct_account_progressbar_gradient", "id", context.getPackageName());
            int privacyActivityWebViewId = context.getResources().getIdentifier("gz_ct_account_webview", "id", context.getPackageName());

            // The view-id setters take their arguments by position, so the order in
            // setAuthActivityViewIds, setPrivacyDialogViewIds and setWebviewActivityViewIds must
            // match the builder's parameter order. Swapping two ints still compiles but wires the
            // wrong views.
            pageConfig = new AuthPageConfig
                    .Builder()
                    .setAuthActivityLayoutId(authActivityResId)
                    .setAuthActivityViewIds(
                            authActivityNavReturnId,
                            authActivityLogPhoneId,
                            authActivityBrandViewId,
                            authActivityLoginBtnId,
                            authActivityLoginLoadingId,
                            authActivityLoginTextId,
                            authActivityOtherLoginWayId,
                            authActivityPrivacyCheckboxId,
                            authActivityPrivacyTextViewId)
                    .setPrivacyDialogLayoutId(privacyDialogResId)
                    .setPrivacyDialogViewIds(authDialogViewId, authDialogCancelBtnId, authDialogConfirmBtnId)
                    .setWebviewActivityLayoutId(privacyActivityResId)
                    .setWebviewActivityViewIds(
                            privacyActivityNavReturnId,
                            privacyActivityProgressId,
                            privacyActivityWebViewId)
                    .setStartActivityTransition(anim_slide_in_right_with_alpha, anim_slide_out_left_with_alpha)
                    .setFinishActivityTransition(anim_slide_in_left_with_alpha, anim_slide_out_right_with_alpha)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageConfig;
    }

    /**
     * 构造需要使用的AuthViewConfig对象，失败时返回null
     */
    protected AuthViewConfig buildAuthViewConfig(Context context) {
        // Stays null if any step below throws, including a failed inflate or an out-of-range span.
        AuthViewConfig viewConfig = null;
        try {
            // Inflated below only to read the logo ImageView's declared size and its drawable.
            int authActivityResId = context.getResources().getIdentifier("gz_ssjj_activity_ct_account_auth", "layout", context.getPackageName());

            int authActivityDialogViewId = context.getResources().getIdentifier("gz_ct_account_dialog_layout", "id", context.getPackageName());
            int authActivityLogoImgViewId = context.getResources().getIdentifier("gz_ct_account_app_logo", "id", context.getPackageName());
            int authActivityPrivacyTextViewId = context.getResources().getIdentifier("gz_ct_auth_privacy_text", "id", context.getPackageName());
            int authActivityPrivacyDialogId = context.getResources().getIdentifier("gz_ct_account_dialog_privacy", "id", context.getPackageName());
            int privacyActivityNavLayoutId = context.getResources().getIdentifier("gz_ct_account_webview_nav_layout", "id", context.getPackageName());
            int privacyActivityTitleId = context.getResources().getIdentifier("gz_ct_account_webview_title", "id", context.getPackageName());
            int privacyActivityNavKefuId = context.getResources().getIdentifier("gz_ct_account_nav_kefu", "id", context.getPackageName());
            int authActivityLoginBtnId = context.getResources().getIdentifier("gz_ct_account_login_btn", "id", context.getPackageName());
            int authActivityPrivacyCheckboxId = context.getResources().getIdentifier("gz_ct_auth_privacy_checkbox", "id", context.getPackageName());

            int onekeyLoginDefaultAppLogoResId = context.getResources().getIdentifier("gz_ct_account_default_app_logo", "drawable", context.getPackageName());
            int onekeyLoginCancelBgResId = context.getResources().getIdentifier("gz_ssjj_shape_dialog_ct_account_bg", "drawable", context.getPackageName());
            int onekeyPrivacyCheckboxDefResId = context.getResources().getIdentifier("gz_ct_account_auth_privacy_checkbox", "drawable", context.getPackageName());

            // The activity string is a format with four placeholders, filled where privaPolicyCnt
            // is built. The span string is a one-argument format, and its result becomes the first
            // of those four.
            int onekeyLoginPrivacyTemplateResId = context.getResources().getIdentifier("gz_ct_account_fmt_link_privacy_span", "string", context.getPackageName());
            int onekeyLoginPrivacyDialogResId = context.getResources().getIdentifier("gz_ct_account_fmt_link_privacy_activity", "string", context.getPackageName());
            int onekeyLoginPrivacyDialogMessageId = context.getResources().getIdentifier("gz_ct_account_message_privacy_dialog", "string", context.getPackageName());
            int onekeyLoginCtSimUserAgreementResId = context.getResources().getIdentifier("gz_account_user_agreement", "string", context.getPackageName());
            int onekeyLoginCmSimUserAgreementResId = context.getResources().getIdentifier("gz_account_user_privacy_protocol", "string", context.getPackageName());

            int onekeyLoginColorPrivacyHighlightResId = context.getResources().getIdentifier("gz_ssjj_color_privacy_highlight", "color", context.getPackageName());

            AuthViewConfig.Builder viewBuilder = new AuthViewConfig.Builder();

            //设置logo
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null root attaches the views to nothing. The ImageView still
            // carries the layout params from its parent in the layout, and those give the logo its
            // width and height.
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(authActivityResId, null);
            ImageView logoImgView = (ImageView) viewGroup.findViewById(authActivityLogoImgViewId);
            ViewGroup.LayoutParams logoLayoutParams = logoImgView.getLayoutParams();

            // The logo is chosen in order. If AppInfoUtils reports a nonzero icon id, the app's
            // own icon is used. Otherwise the default logo is used, but only when the layout's
            // ImageView has no drawable. If the ImageView already has one, setLogoView is not
            // called and the layout's image stays.
            int logoResId = AppInfoUtils.getAppIconId(context, context.getPackageName());
            if (logoResId != 0) {
                viewBuilder.setLogoView(authActivityLogoImgViewId,
                        logoResId,
                        logoLayoutParams.width,
                        logoLayoutParams.height, false, 0);
            } else if (logoImgView.getDrawable() == null) {
                viewBuilder.setLogoView(authActivityLogoImgViewId,
                        onekeyLoginDefaultAppLogoResId,
                        logoLayoutParams.width,
                        logoLayoutParams.height, false, 0);
            }

            //设置webview access 协议内容
            String appName = context.getResources().getString(onekeyLoginPrivacyTemplateResId, "天翼");
            String appNameCtSimUserAgreement = context.getResources().getString(onekeyLoginCtSimUserAgreementResId);
            String appNameCmSimUserAgreement = context.getResources().getString(onekeyLoginCmSimUserAgreementResId);
            String privacyPolicyMessage = AppInfoUtils.getAppName(context);
            // The sentence is the activity template filled with four pieces, in this order:
            // appName (the span template formatted with a fixed string), the CT user agreement
            // text, the second agreement text and the app's display name. Despite the names,
            // appName holds that formatted span text and privacyPolicyMessage holds the app name.
            // For example, a template "%1$s, %2$s, %3$s, %4$s" joins the four pieces with commas,
            // and indexOf then locates each piece.
            String privaPolicyCnt = context.getResources().getString(onekeyLoginPrivacyDialogResId, appName, appNameCtSimUserAgreement, appNameCmSimUserAgreement, privacyPolicyMessage);
            // All spans below are set on this builder. The finished builder becomes the privacy
            // text, so each piece must appear in privaPolicyCnt for its range to be valid.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(privaPolicyCnt);
            // indexOf finds only the first occurrence, so if a piece's text also appears earlier
            // in the sentence, the highlight lands there. If the piece is absent, indexOf returns
            // -1, setSpan throws IndexOutOfBoundsException, and the method returns null.
            int appNameIndex = privaPolicyCnt.indexOf(appName);
            // This first link opens the CT protocol URL from getPrivacyProtocolText, which is
            // empty if that lookup failed. The span paints in the same highlight color as the
            // ForegroundColorSpan.
            PrivacySpan telecomPrivacySpan = new PrivacySpan(context, getPrivacyProtocolText(context, "CT"), appName, context.getResources().getColor(onekeyLoginColorPrivacyHighlightResId));
            // Each linked piece gets a ForegroundColorSpan and a PrivacySpan over the same bounds.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(onekeyLoginColorPrivacyHighlightResId)), //前景色span
                    appNameIndex,
                    appNameIndex + appName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//是否包含首尾位置
            spannableStringBuilder.setSpan(telecomPrivacySpan,
                    appNameIndex,
                    appNameIndex + appName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            /*
             * 用户协议链接
             */
            int appNameAuthorizeIndex = privaPolicyCnt.indexOf(appNameCtSimUserAgreement);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(onekeyLoginColorPrivacyHighlightResId)), //前景色span
                    appNameAuthorizeIndex,
                    appNameAuthorizeIndex + appNameCtSimUserAgreement.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//是否包含首尾位置
            // The user-agreement link and the privacy-policy link take their URLs from
            // FloatLogoManager, which is called with the argument 5 as it stands.
            spannableStringBuilder.setSpan(new PrivacySpan(context, FloatLogoManager.getInstance().getUserAgreementUrl(5), appNameCtSimUserAgreement, context.getResources().getColor(onekeyLoginColorPrivacyHighlightResId)),
                    appNameAuthorizeIndex,
                    appNameAuthorizeIndex + appNameCtSimUserAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            /*
             * 隐私政策链接
             */
            int accountNameIndex = privaPolicyCnt.indexOf(appNameCmSimUserAgreement);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(onekeyLoginColorPrivacyHighlightResId)), //前景色span
                    accountNameIndex,
                    accountNameIndex + appNameCmSimUserAgreement.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//是否包含首尾位置
            spannableStringBuilder.setSpan(new PrivacySpan(context, FloatLogoManager.getInstance().getPrivacyPolicyUrl(5), appNameCmSimUserAgreement, context.getResources().getColor(onekeyLoginColorPrivacyHighlightResId)),
                    accountNameIndex,
                    accountNameIndex + appNameCmSimUserAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The app name is only colored; it is not clickable.
            int descriptionIndex = privaPolicyCnt.indexOf(privacyPolicyMessage);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(onekeyLoginColorPrivacyHighlightResId)), //前景色span
                    descriptionIndex,
                    descriptionIndex + privacyPolicyMessage.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//是否包含首尾位置

            // The dialog color and size values are passed as they are. The privacy text view
            // receives the spannable with all four ranges already set.
            viewBuilder
                    .setDialogView(authActivityDialogViewId,
                            onekeyLoginCancelBgResId,
                            0xFFFF7800,
                            16)
                    .setPrivacyTextView(
                            authActivityPrivacyTextViewId,
                            spannableStringBuilder)
                    .setPrivacyWebviewActivity(privacyActivityNavLayoutId,
                            privacyActivityTitleId);
            // The SDK sends clicks to ViewClickListener only for the ids in this list. The same
            // two ids are also given to the listener, which branches on them.
            List<Integer> lstNeedClickViewIds = new ArrayList<Integer>();
            lstNeedClickViewIds.add(privacyActivityNavKefuId);
            lstNeedClickViewIds.add(authActivityLoginBtnId);
            // The listener keeps a reference to this shared instance so that it can read and
            // update lastKefuClickTime across clicks.
            viewBuilder.setViewClickListener(
                    lstNeedClickViewIds,
                    new ViewClickListener(this, authActivityLoginBtnId, authActivityPrivacyCheckboxId, privacyActivityNavKefuId));

            viewConfig = viewBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewConfig;
    }

}
