package com.welvaren.sdk.support;

import com.welvaren.sdk.base.ui.DialogFactory;

/**
 * Hands the back key and the closing of a policy dialog to the listener its panel set.
 */
class DialogCallback implements DialogFactory.DialogListener {
    final PolicyDialog owner;

    DialogCallback(PolicyDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onBack() {
        return owner.listener != null && owner.listener.onBack();
    }

    @Override
    public void onDismiss() {
        if (owner.listener != null) {
            owner.listener.onDismiss();
        }
    }
}
