/*
 * Listener for RealNameDialog's guide actions. Entering the game hands the stored callback to the
 * manager's startAuthFlow, while toggling the no-remind box is only logged and not stored.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.ui.ResultCallback;
import com.lanvelor.common.realname.dialog.RealNameDialog;
import com.lanvelor.common.realname.util.LogUtil2;

class GuideListener implements RealNameDialog.Listener {
    final RealNameManager manager;
    final ResultCallback callback;

    GuideListener(RealNameManager realNameManager, ResultCallback callb) {
        manager = realNameManager;
        callback = callb;
    }

    @Override
    public void onEnterGame() {
        LogUtil2.log("=点击了进入游戏=");
        manager.startAuthFlow(callback);
    }

    @Override
    public void onNoRemindChanged(boolean isChecked) {
        LogUtil2.log("点击了不再提醒" + isChecked);
    }
}
