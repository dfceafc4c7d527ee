package com.welvaren.sdk.support.assist.ui;

import android.view.View;

/**
 * A tap on a menu item (its icon or the space around it).
 */
class ItemViewClickListener implements View.OnClickListener {
    final AssiItemView owner;

    ItemViewClickListener(AssiItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onItemClick(owner, owner.item);
        }
    }
}
