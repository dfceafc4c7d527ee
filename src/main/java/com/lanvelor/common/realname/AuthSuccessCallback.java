/*
 * Runs after a successful real-name submission, once RealNameConfig.queryInfo returns the user's
 * AuthResult. It shows a success dialog that cannot be closed and reports status 1 and the user's
 * age through the manager. It then decides whether anti-addiction keeps running and finally
 * answers the original caller according to the owner's source. Settings come from the parent
 * AuthResultCallback2's owner and from the RealNameConfig singleton.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.RealNameData;
import com.lanvelor.common.realname.ui.ResultCallback;
import com.lanvelor.common.realname.chenmi.AddictionManager;
import com.lanvelor.common.realname.dialog.MessageDialog;
import com.lanvelor.common.realname.util.LogUtil2;

class AuthSuccessCallback implements ResultCallback {
    final AuthResultCallback2 parent;

    AuthSuccessCallback(AuthResultCallback2 authResultCallback2) {
        parent = authResultCallback2;
    }

    @Override
    public void onStart() {
    }

    public void onLoginSuccess(RealNameData.AuthResult data) {
        MessageDialog tipDlg = new AuthSuccessDialog(this, parent.owner.context);
        tipDlg.setStyle(1);
        String message = "您的实名认证信息已认证成功！";
        if (parent.owner.manager.isShowAwardTips()) {
            // The award line and the minor warning are each appended after a newline, so the
            // message can carry both.
            message += "\n" + RealNameConfig.getInstance().getData().tips2.content;
        }
        if (RealNameConfig.getInstance().isMinor()) {
            message += "\n由于您的身份为：<font color='#ff0000'>未成年人</font>，会受到防沉迷相关限制。";
        }
        tipDlg.setTitle(RealNameManager.getInstance().isBanShuVer(parent.owner.context) ? "实名注册" : "实名认证").setContent(message);
        tipDlg.setCloseable(false);
        tipDlg.show();
        parent.owner.manager.reportRealNameStatus(1);
        parent.owner.manager.sendSmztInfo(data.age);

        // If the config says to stop anti-addiction, it stops outright. Otherwise addictionCode 1
        // starts the auth flow and resets auth state, 0 stops it, and any other value leaves it
        // running unchanged.
        if (RealNameConfig.getInstance().shouldStopAddiction()) {
            AddictionManager.getInstance().stop();
        } else {
            if (parent.owner.manager.needsAdultCheck(parent.owner.context)) {
                parent.owner.manager.sendAuthRequest(null);
            }

            if (data.addictionCode == 1) {
                parent.owner.manager.startAuthFlow(null);
                parent.owner.manager.resetAuthState();
            } else if (data.addictionCode == 0) {
                LogUtil2.log("===用户不受防沉迷限制===");
                AddictionManager.getInstance().stop();
            }
        }


        // For pay, the caller is answered through checkPayPermission with the configured payLimit,
        // and chenmi and login get onSuccess(1). Other sources, such as assi, which the parent
        // already answered, get nothing here.
        if (parent.owner.source.equalsIgnoreCase("pay")) {
            parent.owner.manager.checkPayPermission(parent.owner.manager.context, parent.owner.type, parent.owner.code, parent.owner.callback, RealNameConfig.getInstance().getData().payLimit);
        } else if (parent.owner.source.equalsIgnoreCase("chenmi")) {
            parent.owner.callback.onSuccess(1);
        } else if (parent.owner.source.equalsIgnoreCase("login")) {
            parent.owner.callback.onSuccess(1);
        }
    }

    @Override
    public void onSuccess(Object o) {
        onLoginSuccess((RealNameData.AuthResult) o);
    }

    @Override
    public void onFail(String errMsg) {
        // A failed info query reaches the outer callback without showing the success dialog or
        // reporting status.
        parent.owner.callback.onFail(errMsg);
    }
}
