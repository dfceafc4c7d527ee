/*
 * Click listener shared by every item view of an AssiDialog: it clears the tapped view's badge,
 * asks the callback to clear its notice when item 2003 is tapped, and selects the item with
 * isFirstLoad true.
 */
package com.welvaren.sdk.support.assist.ui;

import com.welvaren.sdk.support.config.AssiItem;

class ItemClickHandler implements AssiItemView.ItemClickListener {
    final AssiDialog owner;

    ItemClickHandler(AssiDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AssiItemView itemView, AssiItem item) {
        itemView.setBadge(false, 0);
        if(item.id == 2003 && owner.callback != null){
            owner.callback.clearNotice();
        }
        owner.onItemSelected(itemView, item, true);
    }
}
