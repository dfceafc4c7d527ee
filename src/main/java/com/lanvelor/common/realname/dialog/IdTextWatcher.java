package com.lanvelor.common.realname.dialog;

import android.widget.ImageView;

/**
 * 身份证输入框的清空按钮显示控制，与姓名输入框相同。
 */
class IdTextWatcher extends UsernameTextWatcher {

    IdTextWatcher(RealNameDialog2 owner, ImageView clearButton) {
        super(owner, clearButton);
    }
}
