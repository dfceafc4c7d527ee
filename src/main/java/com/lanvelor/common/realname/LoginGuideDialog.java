/*
 * Guide dialog shown at login whose cancel action leads to verification. It tracks the guide's
 * auth click and opens the real-name dialog with the stored login type, source login and code 0,
 * passing the caller's callback straight through.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.ui.ResultCallback;
import com.lanvelor.common.realname.dialog.MessageDialog;
import com.lanvelor.common.realname.ui.event.EventTracker;

class LoginGuideDialog extends MessageDialog {
    final RealNameManager manager;
    final int type;
    final ResultCallback callback;

    LoginGuideDialog(RealNameManager realNameManager, Context context, int loginType, ResultCallback callb) {
        super(context);
        manager = realNameManager;
        type = loginType;
        callback = callb;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        EventTracker.getInstance().trackEventClick("realname", EventTracker.AddictionEvent.RE_REALNAME_GUIDE, EventTracker.ClickEvent.AUTH_CLICK, "");
        manager.showRealNameDialog(manager.context, type, "login", 0, callback);
    }
}
