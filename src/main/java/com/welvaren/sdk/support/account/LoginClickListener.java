package com.welvaren.sdk.support.account;

import android.view.View;

/**
 * 提交登录。
 */
class LoginClickListener implements View.OnClickListener {

    final PhoneLoginView view;

    LoginClickListener(PhoneLoginView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onSubmit();
    }
}
