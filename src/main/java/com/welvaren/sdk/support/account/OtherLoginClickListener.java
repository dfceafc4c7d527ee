package com.welvaren.sdk.support.account;

import android.view.View;

import com.welvaren.sdk.base.login.LoginManager;

/**
 * “其他账号登录”：列出登录流程提供的其他登录方式。
 */
class OtherLoginClickListener implements View.OnClickListener {

    final PhoneLoginView view;

    OtherLoginClickListener(PhoneLoginView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        LoginManager.getInstance().showOtherLogins(v.getContext());
    }
}
