/*
 * Realname ResultCallback that acts only on a result code of 1. It refreshes the current page of
 * WebPageManager and of AccountBindManager when each exists, then reloads the assistant dialog if
 * one exists. Errors and cancellations do nothing.
 */
package com.welvaren.sdk.support.assist.ui;

import com.lanvelor.common.realname.ui.ResultCallback;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.WebPageManager;
import com.welvaren.sdk.support.account.AccountBindManager;

class RealNameCallback implements ResultCallback {
    final AssiWebClient client;

    RealNameCallback(AssiWebClient client) {
        this.client = client;
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onCancel() {
    }

    public void onResult(Integer resultCode) {
        if (resultCode.intValue() == 1) {
            Logger.log("======小助手实名刷新1======");
            if (WebPageManager.getInstance().getCurrentPage() != null) {
                Logger.log("======小助手实名刷新2======");
                WebPageManager.getInstance().getCurrentPage().refresh();
            }
            if (AccountBindManager.getInstance().getCurrentPage() != null) {
                Logger.log("======小助手实名刷新3======");
                AccountBindManager.getInstance().getCurrentPage().refresh();
            }
            AssiDialogManager.getInstance().resumeDialog();
        }
    }

    @Override
    public void onSuccess(Object resultCode) {
        // A non-Integer argument throws ClassCastException here, and a null one throws
        // NullPointerException in onResult.
        onResult((Integer) resultCode);
    }
}
