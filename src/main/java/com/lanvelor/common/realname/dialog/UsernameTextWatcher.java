package com.lanvelor.common.realname.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * 输入框有内容时显示清空按钮，没有内容时隐藏（保留位置）。
 */
class UsernameTextWatcher implements TextWatcher {
    final RealNameDialog2 owner;
    final ImageView clearButton;

    UsernameTextWatcher(RealNameDialog2 owner, ImageView clearButton) {
        this.owner = owner;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
