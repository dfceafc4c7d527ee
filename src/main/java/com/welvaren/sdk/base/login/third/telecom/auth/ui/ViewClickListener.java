/*
 * Handles the clicks the SDK routes from its auth screen. The login button goes ahead only when
 * the agreement checkbox is ticked. The customer-service button logs an event and opens support,
 * at most once per second.
 */
package com.welvaren.sdk.base.login.third.telecom.auth.ui;

import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;

import cn.com.chinatelecom.account.sdk.inter.OnViewClickListener;
import cn.com.chinatelecom.account.sdk.inter.UiHandler;

import com.welvaren.common.utils.tool.ui.ToastUtils;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.ydlog.YDEventLog;

class ViewClickListener implements OnViewClickListener {
    final CtAuthConfigs owner;
    final int loginButtonId;
    final int checkboxId;
    final int kefuButtonId;

    ViewClickListener(CtAuthConfigs owner, int id, int cbId, int kefuId) {
        this.owner = owner;
        loginButtonId = id;
        checkboxId = cbId;
        kefuButtonId = kefuId;
    }

    @Override
    public void onClick(View view, UiHandler handler) {
        if (view.getId() == loginButtonId) {
            CheckBox cb = (CheckBox) handler.findViewById(checkboxId);
            // continueExecution lets the SDK go on with the login. If the box is unchecked, only a
            // toast appears and the login does not proceed.
            if (cb.isChecked()) {
                handler.continueExecution();
            } else {
                ToastUtils.show(
                        view.getContext(),
                        "请先阅读并同意用户协议与隐私政策");
            }
        } else if (view.getId() == kefuButtonId) {
            //防止用户多次点击
            if (owner.lastKefuClickTime > 0 && SystemClock.elapsedRealtime() - owner.lastKefuClickTime < 1000) {
                Logger.debug("kefu 频繁点击");
            } else {
                // Only accepted clicks update the time, so the one-second window runs from the
                // last accepted click. For example, after a click accepted at 5000 ms, clicks at
                // 5600 and 5900 are dropped and one at 6100 passes.
                owner.lastKefuClickTime = SystemClock.elapsedRealtime();
                //上报客服点击事件
                YDEventLog.getInstance().report(LoginManager.getInstance().getEventSource(), LoginManager.getInstance().getEventScene(), YDEventLog.EventSub.OCSBTN, YDEventLog.EventStat.CLICK, "");
                LoginManager.getInstance().openCustomerService(view.getContext());
            }
        }
    }
}
