package com.welvaren.sdk.support.account;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 手机号输入框取得焦点并弹出键盘。
 */
class FocusRunnable implements Runnable {

    final PhoneLoginView view;

    FocusRunnable(PhoneLoginView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.views.phoneInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.views.phoneInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view.views.phoneInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
