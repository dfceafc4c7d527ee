/*
 * Anti-addiction prompt whose three buttons report the player's choice. Confirm reports code 14
 * and lets a pending first check pass. Cancel closes all dialogs, reports -13 and fails that
 * check. The extra button opens the real-name dialog, whose outcome DialogResultCallback handles.
 */
package com.lanvelor.common.realname.chenmi;

import android.content.Context;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.ui.event.EventTracker;
import com.lanvelor.common.realname.util.LogUtil2;
import com.lanvelor.common.realname.dialog.MessageDialog;
import com.lanvelor.common.realname.ui.RealNameConfig;

import java.util.HashMap;
import java.util.Map;

 class AntiAddictionDialog extends MessageDialog {

    /**
     * The task that built this dialog; its uid, checkMinor flag, first-check listener and manager
     * feed every callback below.
     */
    final ShowDialogTask task;

     AntiAddictionDialog(ShowDialogTask task, Context context) {
        super(context);
        this.task = task;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
         //稍后认证点击
         EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.LATER_CLICK, "");
        LogUtil2.info( "chenMi", "点击稍后认证，继续游戏登录界面");
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("uid", task.uid);
        if(task.manager.listener != null) {
            task.manager.listener.onChenMiCallback(14, "玩家稍后认证", eventData);
        }

         // The first-check listener is answered only when the prompt came from a first
         // (checkMinor) check.
         if(task.checkMinor && task.listener != null) {
             task.listener.onFirstCheckCanPlay(true);
         }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        LogUtil2.info( "chenMi", "点击退出游戏，回到游戏登录界面");
        EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.EXIT_CLICK, "");
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("uid", task.uid);
        RealNameManager.getInstance().dismissAllDialog();
        if(task.manager.listener != null) {
            task.manager.listener.onChenMiCallback(-13, "玩家实名验证失败", eventData);
        }

        if(task.checkMinor && task.listener != null) {
            task.listener.onFirstCheckCanPlay(false);
        }
    }

    @Override
    public void onExtra() {
        super.onExtra();
        // Tracks an auth click when the account still needs authentication, otherwise a modify
        // click.
        if(RealNameManager.needAuth(task.manager.context)) {
            EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.AUTH_CLICK, "");
        }else {
            EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.MODIFY_CLICK, "");
        }
        // Passes this dialog to the callback so the result reaches the same task, which can then
        // dismiss or re-post the prompt.
        RealNameManager.getInstance().showRealNameDialog(context, RealNameConfig.getInstance().getConfig().chenMiType, "chenmi", 0, new DialogResultCallback(this));
    }

}
