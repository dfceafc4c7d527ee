/*
 * Login-time reminder dialog holding the manager, the caller's callback and the user's AuthResult.
 * Each button is tracked and then moves the flow on: confirm and cancel both start the auth flow.
 * The extra button opens the real-name dialog with type 1, source login and code 0, and routes its
 * result through a LoginResultCallback that reads this dialog's fields.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.ui.RealNameData;
import com.lanvelor.common.realname.ui.ResultCallback;
import com.lanvelor.common.realname.dialog.MessageDialog;
import com.lanvelor.common.realname.ui.event.EventTracker;

class LoginDialog extends MessageDialog {
    final RealNameManager manager;
    final ResultCallback callback;
    final RealNameData.AuthResult loginInfo;

    LoginDialog(RealNameManager realNameManager, Context context, ResultCallback callb, RealNameData.AuthResult data) {
        super(context);
        manager = realNameManager;
        callback = callb;
        loginInfo = data;
    }

    @Override
    public void onConfirm() {
        // "Later" (the close button) starts the auth flow and answers the callback with the age
        // check on loginInfo.
        super.onConfirm();
        EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.LATER_CLICK, "");
        manager.startAuthFlow(callback);
        if (callback != null) {
            // Uses the loginInfo captured at construction, not the config's current AuthResult
            // that LoginResultCallback checks.
            callback.onSuccess(manager.checkCanPlay(loginInfo) ? RealNameManager.STATE_ALLOW_LOGIN : RealNameManager.STATE_AGE_NOT_ALLOW_LOGIN);
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();

        EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.ENTER_CLICK, "");
        // Cancel is tracked as the enter click and starts the auth flow, but unlike confirm it
        // sends no state to the callback.
        manager.startAuthFlow(callback);
    }

    @Override
    public void onExtra() {
        super.onExtra();
        EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.AUTH_CLICK, "");
        manager.showRealNameDialog(manager.context, 1, "login", 0, new LoginResultCallback(this));
    }
}
