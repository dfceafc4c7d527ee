/*
 * Play-time timer for normal users. The limit is playTime times 60, and the allowed-time-window
 * check always applies. run mirrors GuestTimer, but it reports online time when a report is due,
 * it does not check for a day rollover before an idle save, and its first pass calls
 * checkPlayAllowed with false as the first argument.
 */
package com.lanvelor.common.realname.playtime;

import android.content.Context;

import com.lanvelor.common.realname.util.LogUtil2;
import com.lanvelor.common.realname.ui.RealNameData;

public class NormalTimer extends PlayTimeTask {

    public NormalTimer(Context context, RealNameData.TimeLimit config, String userKey, long currentTime) {
        super(context, config, userKey, currentTime);
        // For example, 90 gives 5400.
        this.setMaxPlayTime(config.playTime * 60L);
        LogUtil2.info("chenMiTask", "===============普通模式防沉迷 :" + userKey + "===============");
    }

    @Override
    protected boolean checkTimeWindow(RealNameData.TimeLimit config, boolean shouldWarn) {
        return isInAllowedWindow(config, shouldWarn);
    }

    @Override
    protected String getUserType() {
        return "normal";
    }

    @Override
    public void run() {
        super.run();
        if (!super.started) {
            if (super.isAppInForeground()) {
                accumulateTick();
                if (super.maxPlayTime <= 0) {
                    LogUtil2.warn("chenMiTask", "服务器可玩时长有误，不启动防沉迷" + super.remainPlayTime);
                    return;
                }

                if (isReportDue()) {
                    reportOnlineTime();
                    // reportedTime is cleared right after the report call, so the next report
                    // interval counts from zero.
                    reportedTime = 0;
                }

                if (isIdleTooLong()) {
                    saveState(context, userKey, getCurrentTime(), getRemainingTime(), reportedTime, reportFailCount, getOnlineTime());
                    idleTime = 0;
                }

                checkPlayAllowed(true, false);
            } else {
                LogUtil2.info("chenMiTask", "不用计时状态.." + super.elapsedTicks);
                accumulateElapsed();
            }
        } else {
            LogUtil2.warn("chenMiTask", "首次进入计时器，判断当前游戏时间和时段是否非法");
            queryServerTime();
            checkPlayAllowed(false, true);
            super.started = false;
        }

    }
}
