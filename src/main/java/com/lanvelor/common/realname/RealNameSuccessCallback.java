/*
 * Runs once RealNameConfig.queryInfo returns the verified user's status. It shows a success
 * dialog, reports the status and age, and decides whether anti-addiction keeps running. It then
 * resumes the flow that started verification, chosen by parent.params.from.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.RealNameData;
import com.lanvelor.common.realname.ui.ResultCallback;
import com.lanvelor.common.realname.chenmi.AddictionManager;
import com.lanvelor.common.realname.dialog.MessageDialog;
import com.lanvelor.common.realname.util.LogUtil2;

class RealNameSuccessCallback implements ResultCallback {
    final RealNameSaveCallback parent;

    RealNameSuccessCallback(RealNameSaveCallback parent) {
        this.parent = parent;
    }

    public void onAuthSuccess(RealNameData.AuthResult authResult) {
        MessageDialog d = new RealNameSuccessDialog(RealNameSuccessCallback.this, parent.manager.context);
        d.setStyle(1);

        // 提示认证成功
        String msg = "您的实名认证信息已认证成功！";

        /**
         * 判断是否显示试玩奖励文案提示
         */
        if (parent.manager.isShowAwardTips()) {
            // The message grows line by line: the base sentence, then the tips2 text when award
            // tips apply, then a minor warning holding an HTML font tag. For an adult with no
            // award it stays one line.
            msg = msg + "\n" + RealNameConfig.getInstance().getData().tips2.content;
        }

        /**
         * 判断是否显示未成年提示
         */
        if (RealNameConfig.getInstance().isMinor()) {// 身份证认证- 未成年人
            msg = msg + "\n由于您的身份为：" + "<font color='#ff0000'>未成年人</font>，会受到防沉迷相关限制。";
        }

        d.setTitle("实名认证").setContent(msg);
        d.show();
        parent.manager.reportRealNameStatus(1);
        // 上报实名制状态
        parent.manager.sendSmztInfo(authResult.age);

        // shouldStopAddiction takes priority over the rest. Otherwise addictionCode 1 starts the
        // auth flow and then resets its state, 0 stops AddictionManager, and any other code leaves
        // it as it was.
        if (RealNameConfig.getInstance().shouldStopAddiction()) {
            AddictionManager.getInstance().stop();
        } else {
            //看用户是不是未成年人
            if (parent.manager.needsAdultCheck(parent.manager.context)) {
                parent.manager.sendAuthRequest(null);
            }
            //符合防沉迷规则，去免费时长流程
            if (authResult.addictionCode == 1) {
                parent.manager.startAuthFlow(null);
                parent.manager.resetAuthState();
            } else if (authResult.addictionCode == 0) {
                LogUtil2.log("===用户不受防沉迷限制===");
                AddictionManager.getInstance().stop();
            }
        }

        // 由支付触发的认证，继续检查支付
        if ("pay".equalsIgnoreCase(parent.params.from)) {
            // For "pay" the answer comes from checkPayPermission, which gets params.mode and
            // params.money in its second and third places, along with params.callback.
            parent.manager.checkPayPermission(parent.manager.context, parent.params.mode, parent.params.money, parent.params.callback, RealNameConfig.getInstance().getConfig().ageLimit);
        } else if ("chenmi".equalsIgnoreCase(parent.params.from)) {
            if(parent.params.callback != null){
                parent.params.callback.onSuccess(Integer.valueOf(1));
            }
        }else if("login".equalsIgnoreCase(parent.params.from)){
            if(parent.params.callback != null){
                parent.params.callback.onSuccess(Integer.valueOf(1));
            }
        }
    }

    @Override
    public void onSuccess(Object t) {
        onAuthSuccess((RealNameData.AuthResult) t);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFail(String errMsg) {
        // The caller hears of a failed status query only when params.callback is set, and no
        // dialog or report is made.
        if(parent.params.callback != null){
            parent.params.callback.onFail(errMsg);
        }
    }
}
