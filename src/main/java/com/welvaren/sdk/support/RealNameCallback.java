package com.welvaren.sdk.support;

import com.lanvelor.common.realname.ui.ResultCallback;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.assist.ui.AssiDialogManager;

/**
 * Real-name verification from a support page: on success (1) the open page and the assistant
 * load again, so they show the new state.
 */
class RealNameCallback implements ResultCallback {
    final SupportWebViewClient client;

    RealNameCallback(SupportWebViewClient client) {
        this.client = client;
    }

    @Override
    public void onSuccess(Object resultCode) {
        if (resultCode instanceof Integer && ((Integer) resultCode).intValue() == 1) {
            Logger.log("======页面实名刷新======");
            if (WebPageManager.getInstance().getCurrentPage() != null) {
                WebPageManager.getInstance().getCurrentPage().refresh();
            }
            AssiDialogManager.getInstance().resumeDialog();
        }
    }
}
