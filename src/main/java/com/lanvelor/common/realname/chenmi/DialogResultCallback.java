/*
 * Turns the result of the real-name dialog opened from the prompt into listener codes. When the
 * prompt came from a first check, it also turns it into that check's answer. Success reports 13
 * with the uid and age, cancellation reports -14 for guests or 14 otherwise, and other states
 * report 14 with empty data. A network error lets the first check pass.
 */
package com.lanvelor.common.realname.chenmi;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.util.LogUtil2;
import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.ResultCallback;

import java.util.HashMap;
import java.util.Map;

class DialogResultCallback implements ResultCallback<Integer>{

    final AntiAddictionDialog dialog;

    DialogResultCallback(AntiAddictionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart() {}

    @Override
    public void onResult(Integer state) {
        LogUtil2.debug("实名认证回调：" + state);
        // state is unboxed here, so a null result would throw NullPointerException.
        if(state == 1){//实名认证成功
            LogUtil2.info( "chenMi", "实名认证成功");
            // Closes the most recent prompt that ShowDialogTask stored on the manager.
            if(dialog.task.manager.dialog != null){
                dialog.task.manager.dialog.dismiss();
            }

            Map<String, Object> eventData = new HashMap<>();
            eventData.put("uid", dialog.task.uid);
            eventData.put("age", RealNameConfig.getInstance().getConfig().userInfo.age + "");
            if(dialog.task.manager.listener != null) {
                dialog.task.manager.listener.onChenMiCallback(13, "玩家实名验证成功", eventData);
            }

            if(dialog.task.checkMinor && dialog.task.listener != null) {
                // After success the first-check answer is recomputed from the stored auth result
                // rather than assumed true.
                dialog.task.listener.onFirstCheckCanPlay(RealNameManager.getInstance().checkCanPlay(RealNameConfig.getInstance().getAuthResult()));
            }
        }else if(state == RealNameManager.CHEN_MI_CANCEL_REAL_NAME) {//取消实名认证
            LogUtil2.info("chenMi", "实名认证取消，" + " : " + dialog.task.playType);
            Map<String, Object> eventData = new HashMap<>();
            eventData.put("uid", dialog.task.uid);

            if("guest".equals(dialog.task.playType)) {
                if (dialog.task.manager.listener != null) {
                    dialog.task.manager.listener.onChenMiCallback(-14, "游客玩家实名验证取消", eventData);
                }
            }else {
                if (dialog.task.manager.listener != null) {
                    dialog.task.manager.listener.onChenMiCallback(14, "玩家实名验证取消", eventData);
                }
            }

                // With tryMode 2 the same prompt is posted again with the original values, so the
                // first check stays unanswered until a later choice in that new dialog; any other
                // tryMode answers it now.
                if (RealNameConfig.getInstance().getConfig().tryMode == 2) {
                    LogUtil2.info("=重新显示防沉迷提示=");
                    dialog.task.manager.postShowDialog(dialog.task.manager.context, dialog.task.playType, dialog.task.uid, dialog.task.tipText, dialog.task.checkMinor, dialog.task.listener);
                } else if(dialog.task.checkMinor && dialog.task.listener != null) {
                    dialog.task.listener.onFirstCheckCanPlay(RealNameManager.getInstance().checkCanPlay(RealNameConfig.getInstance().getAuthResult()));
                }
        }else {
            LogUtil2.info("chenMi", "实名认证位置状态:" + state + ",玩家类型" + dialog.task.playType);
            if (dialog.task.manager.listener != null) {
                // Unlike the cancel branch, this report carries no uid.
                dialog.task.manager.listener.onChenMiCallback(14, "玩家实名验证取消", new HashMap<String, Object>());
            }

            if(dialog.task.checkMinor && dialog.task.listener != null) {
                dialog.task.listener.onFirstCheckCanPlay(RealNameManager.getInstance().checkCanPlay(RealNameConfig.getInstance().getAuthResult()));
            }
        }
    }

    @Override
    public void onError(String errMsg) {
        LogUtil2.debug("chenMi", "网络错误:" + errMsg);
        // A network error lets the first check pass instead of blocking login.
        if(dialog.task.checkMinor && dialog.task.listener != null) {
            dialog.task.listener.onFirstCheckCanPlay(true);
        }
    }
}
