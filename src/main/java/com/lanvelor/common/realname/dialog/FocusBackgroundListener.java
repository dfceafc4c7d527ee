/*
 * Repaints an input row's container on each focus change, using a fresh drawable from the owner's
 * createInputBackground so the stroke color follows the focus state.
 */
package com.lanvelor.common.realname.dialog;

class FocusBackgroundListener implements android.view.View.OnFocusChangeListener {
    final RealNameDialog2 owner;
    final android.widget.LinearLayout layout;

    FocusBackgroundListener(RealNameDialog2 owner, android.widget.LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        layout.setBackgroundDrawable(owner.createInputBackground(hasFocus));
    }
}
