/*
 * Receives page events from AssiWebClient for one AssiDialog: a close request hides the dialog
 * through AssiDialogManager, a finished page is logged with its item id and reported to the
 * callback's onOpenSuccess, and navigation events are ignored.
 */
package com.welvaren.sdk.support.assist.ui;

import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.config.AssiItem;

class WebPageHandler implements AssiWebClient.AssiWebListener {
    final AssiDialog owner;

    WebPageHandler(AssiDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
        AssiDialogManager.getInstance().hide();
    }

    @Override
    public void onNavigate(String url) {

    }

    @Override
    public void onPageLoaded(String url, AssiItem item) {
        String msg = (new StringBuilder()).append("onPageFinished :").append(item.id).toString();
        Logger.log(msg);
        if (owner.callback != null) {
            owner.callback.onOpenSuccess(url, item);
        }
    }
}
