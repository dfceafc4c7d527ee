package com.welvaren.sdk.support;

import android.content.DialogInterface;

/**
 * The open page was closed by the player: the manager forgets it.
 */
class PageDismissListener implements DialogInterface.OnDismissListener {
    final WebPageManager manager;

    PageDismissListener(WebPageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        manager.closeCurrent();
    }
}
