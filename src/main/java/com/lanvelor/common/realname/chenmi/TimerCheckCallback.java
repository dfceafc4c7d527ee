/*
 * Connects a play-time task to the rest of the session. The first check's verdict becomes
 * STATE_ALLOW_LOGIN or STATE_AGE_NOT_ALLOW_LOGIN on the start callback. Limit events go to the
 * manager's listener and, when it accepts them, to the prompt. It passes itself into each prompt,
 * so choices made there come back through onFirstCheckCanPlay, and either limit event stops the
 * manager's timer.
 */
package com.lanvelor.common.realname.chenmi;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.util.LogUtil2;
import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.RealNameData;
import com.lanvelor.common.realname.ui.ResultCallback;

import java.util.HashMap;
import java.util.Map;

class TimerCheckCallback implements PlayTimeListener {
    final AddictionManager manager;
    final ResultCallback callback;
    final String uid;
    final String playType;
    final RealNameData.TimeLimit playInfo;

    TimerCheckCallback(AddictionManager manager, ResultCallback resultCallback, String uid, String playType, RealNameData.TimeLimit playInfo){
        this.manager = manager;
        callback = resultCallback;
        this.uid = uid;
        this.playType = playType;
        this.playInfo = playInfo;
    }

    @Override
    public void onFirstCheckCanPlay(boolean canPlay) {
        LogUtil2.info( "==onFirstCheckCanPlay==" + canPlay);
        if(callback != null){
            callback.onResult(Integer.valueOf(canPlay ? RealNameManager.STATE_ALLOW_LOGIN : RealNameManager.STATE_AGE_NOT_ALLOW_LOGIN));
        }
    }

    @Override
    public void onOverPlayTime(final boolean checkMinor, String playType, String tipText) {
        LogUtil2.debug("chenMi","超过可玩游戏时间:" + tipText);
        String message;
        // Guest matching ignores case here, unlike the equals checks in onNotInPlayTime.
        if ("guest".equalsIgnoreCase(playType)) {
            message = RealNameConfig.getInstance().getString(2);
        } else {
            message = RealNameConfig.getInstance().getString(5);
        }

        if(manager.listener != null){
            Map<String, Object> data = new HashMap<>();
            data.put("uid", uid);
            data.put("start", playInfo.startTime);
            data.put("end", playInfo.endTime);
            // A true return shows the prompt; false shows nothing and, during a first check,
            // refuses login; with no listener the prompt is always shown.
            if(manager.listener.onChenMiCallback(12, "游戏事件过长，请休息", data)){
                manager.postShowDialog(manager.context, playType, uid, message, checkMinor, this);
            }else if(checkMinor){
                onFirstCheckCanPlay(false);
            }
        }else {
            manager.postShowDialog(manager.context, playType, uid, message, checkMinor, this);
        }

        // Stops after posting, so the timer ends whether or not a prompt appears; stop also clears
        // the blocked flag.
        manager.stop();
    }

    @Override
    public void onNotInPlayTime(final boolean checkMinor, String playType, String tipText) {
        LogUtil2.debug("chenMi","不在可玩游戏时间:" + tipText);

        // Both player types get the same message.
        final String message = RealNameConfig.getInstance().getString(3);
        if (manager.listener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("uid", uid);
            // Uses the play type given at start, not the parameter; guests get their visitor play
            // time and gap, others the regular play time.
            if ("guest".equals(this.playType)) {
                data.put("playTime", playInfo.visitorPlayTime + "");
                data.put("visitorGap", playInfo.visitorGap + "");
            } else {
                data.put("playTime", playInfo.playTime + "");
            }
            if (manager.listener.onChenMiCallback(10, "不在可玩游戏时间端", data)) {
                manager.postShowDialog(manager.context, playType, uid, message, checkMinor, this);
            } else if(checkMinor){
                onFirstCheckCanPlay(false);
            }
        } else {
            manager.postShowDialog(manager.context, playType, uid, message, checkMinor, this);
        }

        manager.stop();
    }
}
