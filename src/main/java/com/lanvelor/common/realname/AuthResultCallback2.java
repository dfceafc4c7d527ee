/*
 * Handles the answer to a real-name submission made from a RealNameDialog2. It first clears the
 * dialog's verifying state, then branches on the SubmitResult code, reading context, manager,
 * source and the outer callback from the RealNameDialogListener owner. A null result fails the
 * outer callback and shows a toast, while code 0 only shows a toast. Code 2 closes the dialog,
 * shows a pending tip and stops anti-addiction. Code 1 sends the finish event, closes the dialog
 * and queries user info with an AuthSuccessCallback, which continues the flow.
 */
package com.lanvelor.common.realname;

import android.text.TextUtils;

import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.ResultCallback;
import com.lanvelor.common.realname.chenmi.AddictionManager;
import com.lanvelor.common.realname.dialog.RealNameDialog2;
import com.lanvelor.common.realname.ui.event.EventTracker;
import com.lanvelor.common.realname.ui.submit.SubmitResult;
import com.lanvelor.common.realname.util.LogUtil2;
import com.lanvelor.common.realname.util.ToastUtil;

class AuthResultCallback2 implements ResultCallback {
    final RealNameDialogListener owner;
    final RealNameDialog2 dialog;

    AuthResultCallback2(RealNameDialogListener owner, RealNameDialog2 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        if (dialog != null) {
            dialog.showVerifying();
        }
    }

    /**
     * Any code other than 0, 1 and 2 falls through every branch, with no toast and no callback.
     */
    public void onAuthResult(SubmitResult result) {
        if (dialog != null) {
            dialog.hideVerifying();
        }
        if (result == null) {
            LogUtil2.log("==认证返回结果为空==");
            String errMsg = "实名制认证失败，请稍后重试。";
            EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_FAIL, "errMsg:" + errMsg);
            owner.callback.onFail(errMsg);
            ToastUtil.show(owner.context, errMsg);
        } else if (result.code == 0) {
            LogUtil2.log("==认证返回结果失败==");
            EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_FAIL, "实名制认证失败 msg:" + result.msg);
            String tipStr = "实名制认证失败，请检查姓名或身份证是否正确，或尝试退出重登。";
            // Server tips replace the default message only when they are non-empty, and the code 2
            // branch follows the same rule.
            if (!TextUtils.isEmpty(result.tips)) {
                tipStr = result.tips;
            }
            ToastUtil.show(owner.context, tipStr);
        } else if (result.code == 2) {
            EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_WAIT, "");
            String tipStr = "实名信息提交成功，等待系统认证\n认证结果返回之前，您可正常游戏。";
            if (!TextUtils.isEmpty(result.tips)) {
                tipStr = result.tips;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            owner.manager.showAuthTipDialog(owner.context, tipStr);
            AddictionManager.getInstance().stop();

            // Both the chenmi and login sources get onSuccess(2), while any other source, such as
            // assi or pay, gets no callback on this path.
            if (owner.source.equalsIgnoreCase("chenmi")) {
                owner.callback.onSuccess(2);
            } else if (owner.source.equalsIgnoreCase("login")) {
                owner.callback.onSuccess(2);
            }
        } else {
            if (result.code == 1) {
                owner.manager.sendRealNameFinishEvent();
                EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_SUCC, "");

                if (dialog != null) {
                    dialog.dismiss();
                }
                // For code 1, only the assi source is answered here, with onSuccess(1). The pay,
                // chenmi and login sources are answered later by AuthSuccessCallback once
                // queryInfo returns.
                RealNameConfig.getInstance().queryInfo(owner.context, new AuthSuccessCallback(this));

                if (owner.source.equalsIgnoreCase("assi")) {
                    owner.callback.onSuccess(1);
                }
                return;
            }
        }
    }

    @Override
    public void onSuccess(Object o) {
        // A null value goes to the null-result branch, but a non-SubmitResult object throws
        // ClassCastException at the cast.
        onAuthResult((SubmitResult) o);
    }

    @Override
    public void onFail(String errMsg) {
        // Request failures are tracked and shown like a null result, except that they use the
        // caller's message instead of the default.
        EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_FAIL, "errMsg:" + errMsg);
        if (dialog != null) {
            dialog.hideVerifying();
        }
        owner.callback.onFail(errMsg);
        ToastUtil.show(owner.context, errMsg);
    }
}
