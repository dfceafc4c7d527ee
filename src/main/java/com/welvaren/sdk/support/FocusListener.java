package com.welvaren.sdk.support;

import android.view.View;

/**
 * Remembers which watched input has the focus, so the dialog keeps that one above the keyboard.
 */
class FocusListener implements View.OnFocusChangeListener {
    final PolicyDialog owner;

    FocusListener(PolicyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.currentView = v;
        }
    }
}
