/*
 * When the user agreement link in the quick login layout is clicked, opens the agreement page
 * through LoginManager.openWebPage. The URL comes from FloatLogoManager.getUserAgreementUrl(5).
 */
package com.welvaren.sdk.base.login.third.quicklogin2;

import android.view.View;

import com.welvaren.sdk.FloatLogoManager;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.Logger;

class PrimaryUserAgreementClickListener implements View.OnClickListener {
    final QuickLoginPrimary primary;

    PrimaryUserAgreementClickListener(QuickLoginPrimary primary) {
        this.primary = primary;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("点击了用户协议");
        // An Exception from fetching the URL or opening the page is printed and swallowed, so the
        // click handler does not throw it.
        try {
            LoginManager.getInstance()
                        .openWebPage(v.getContext(), "用户协议", FloatLogoManager.getInstance().getUserAgreementUrl(5), true,
                            false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
