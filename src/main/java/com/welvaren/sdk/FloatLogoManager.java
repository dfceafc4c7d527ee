package com.welvaren.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvaren.sdk.base.assistant.AssistantActionHandler;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.support.SupportManager;
import com.welvaren.sdk.support.config.FloatConfig;

/**
 * The assistant's floating logo and its settings, and the legal pages, from the server config.
 */
public class FloatLogoManager {

    private static final FloatLogoManager INSTANCE = new FloatLogoManager();

    private ImageView logo;

    public static FloatLogoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Puts the assistant's floating logo over the activity (left edge, a third down), unless the
     * server config hides it or the menu is switched off. A tap opens the assistant.
     */
    public void show(final Activity activity) {
        FloatConfig config = SupportManager.getInstance().getFloatConfig();
        if (isHideLogo() || (config != null && config.show == 0)) {
            return;
        }
        hide();
        DisplayUtil.init(activity);
        ImageView view = new ImageView(activity);
        view.setImageDrawable(DisplayUtil.getDrawable("assi_logo.png"));
        view.setContentDescription("小助手");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssistantActionHandler.dispatch(activity, "showAssiContentNew", null);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DisplayUtil.dip2px(48), DisplayUtil.dip2px(48), Gravity.LEFT | Gravity.TOP);
        params.topMargin = DisplayUtil.screenHeight / 3;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
        logo = view;
    }

    public void hide() {
        if (logo != null && logo.getParent() != null) {
            ((ViewGroup) logo.getParent()).removeView(logo);
        }
        logo = null;
    }

    /** The user agreement page; type names the screen that links it (5: one-tap login). */
    public String getUserAgreementUrl(int type) {
        return pageUrl("user_agreement_url", "protocol/user_agreement", type);
    }

    public String getPrivacyPolicyUrl(int type) {
        return pageUrl("privacy_policy_url", "protocol/privacy_policy", type);
    }

    public boolean isHideLogo() {
        return "1".equals(ConfigStore.get("hide_logo"));
    }

    public boolean isPayListCacheDisabled() {
        return "1".equals(ConfigStore.get("pay_list_no_cache"));
    }

    private static String pageUrl(String configKey, String defaultPath, int type) {
        String url = ConfigStore.get(configKey);
        if (url.length() == 0) {
            url = LoginManager.baseUrl + defaultPath;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "type=" + type;
    }
}
