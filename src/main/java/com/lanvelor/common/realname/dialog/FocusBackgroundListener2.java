/*
 * Redraws a layout's background each time the watched view gains or loses focus, asking the owning
 * dialog for the drawable that matches the new focus state.
 */
package com.lanvelor.common.realname.dialog;

import android.view.View;
import android.widget.LinearLayout;

class FocusBackgroundListener2 implements View.OnFocusChangeListener {
    final RealNameDialog2 owner;
    final LinearLayout layout;

    FocusBackgroundListener2(RealNameDialog2 realNameDialog2, LinearLayout linearLayout) {
        owner = realNameDialog2;
        layout = linearLayout;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean hasFocus) {
        layout.setBackgroundDrawable(owner.createInputBackground(hasFocus));
    }
}
