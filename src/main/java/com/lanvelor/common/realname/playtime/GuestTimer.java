/*
 * Guest-mode play-time timer built on PlayTimeTask. Each foreground tick adds tickStep to the
 * shared counters and saves the day play time. clearInvalidCache resets the stored guest play data
 * once visitorGap days have passed since the first recorded guest login, then checks for a day
 * rollover. The allowed-time-window check applies only when isBanShuVer is true. run starts with
 * one pass that queries server time and checks limits; later passes count time only while the app
 * is in the foreground.
 */
package com.lanvelor.common.realname.playtime;

import android.content.Context;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.util.LogUtil2;
import com.lanvelor.common.realname.util.PrefsUtil;
import com.lanvelor.common.realname.util.TimeUtil;
import com.lanvelor.common.realname.ui.RealNameData;

public class GuestTimer extends PlayTimeTask {

    public GuestTimer(Context context, RealNameData.TimeLimit config, String userKey, long currentTime) {
        super(context, config, userKey, currentTime);
        // visitorPlayTime is multiplied by 3600, so 1.5 gives 5400, the same value NormalTimer
        // gets from playTime 90.
        this.setMaxPlayTime((long) (config.visitorPlayTime * 60.0 * 60.0));
        LogUtil2.info("chenMiTask", "===============游客模式防沉迷:" + userKey + "===============");
    }

    @Override
    void accumulateTick() {
        this.onlineTime += super.tickStep;
        this.sessionTicks += super.tickStep;
        this.reportedTime += super.tickStep;
        this.idleTime += super.tickStep;
        this.dayPlayTime += super.tickStep;
        // The day total is written to prefs on every tick, so the stored value is at most one step
        // behind.
        PrefsUtil.setLong(super.context, "ssjj_rn", prefKey(super.userKey, "the_day_play_time"), this.getDayPlayTime());
    }

    @Override
    void clearInvalidCache(Context context, RealNameData.TimeLimit config, long serverTime, String userKey) {
        // A non-positive gap is replaced with 15 days, and that value is written into the shared
        // config object.
        if (config.visitorGap <= 0) {
            LogUtil2.warn("chenMiTask", "解析错误，使用默认游玩天数:" + config.visitorGap);
            config.visitorGap = 15;
        }
        LogUtil2.warn("chenMiTask", "游玩天数:" + config.visitorGap);
        long firstLoginTime = PrefsUtil.getLong(super.context, "ssjj_rn", prefKey(userKey, "guest_first_play_time"), -1);
        // On a first visit the time is stored only if the server time is valid; otherwise the next
        // call treats the login as the first again.
        if (firstLoginTime <= 0) {
            LogUtil2.info("chenMiTask", "首日游客登录，允许进入");
            if (TimeUtil.isValidServerTime(serverTime)) {
                PrefsUtil.setLong(super.context, "ssjj_rn", prefKey(userKey, "guest_first_play_time"), serverTime);
            }
        } else {
            LogUtil2.info("chenMiTask", "进入游客清缓存函数，当前时间：" + TimeUtil.formatTime(serverTime) + "，首登时间：" + TimeUtil.formatTime(firstLoginTime));
            // Both times are compared in seconds. A gap of 15 days means 15 * 86400 = 1,296,000.
            if ((serverTime - firstLoginTime) >= (config.visitorGap * 24 * 60 * 60)) {
                // 清缓存
                LogUtil2.warn("chenMiTask", "游客登录超过15天，清除游客玩家游戏时间");
                // The reset sets the remaining time to -1, restarts the window at the current time
                // and zeroes the online, report and failure counters.
                PrefsUtil.setLong(context, "ssjj_rn", prefKey(userKey, "remain_play_time"), -1L);
                PrefsUtil.setLong(context, "ssjj_rn", prefKey(userKey, "guest_first_play_time"), serverTime);
                PrefsUtil.setLong(context, "ssjj_rn", prefKey(userKey, "oneline_time"), 0L);
                PrefsUtil.setLong(context, "ssjj_rn", prefKey(userKey, "report_time"), 0L);
                PrefsUtil.setLong(context, "ssjj_rn", prefKey(userKey, "report_failed_count"), 0L);
            }
        }
        // Runs on every call, whichever branch was taken.
        checkDayRollover(context, serverTime, userKey);
    }

    @Override
    protected boolean checkTimeWindow(RealNameData.TimeLimit config, boolean shouldWarn) {
        if (RealNameManager.getInstance().isBanShuVer(super.context)) {
            return isInAllowedWindow(config, shouldWarn);
        }
        // Outside the isBanShuVer case a guest is never restricted by time window.
        return true;
    }

    @Override
    protected String getUserType() {
        return "guest";
    }

    @Override
    public void run() {
        super.run();
        // started is true only on the first run. That pass queries server time, checks limits with
        // warnings on and clears the flag. Later runs count time only while isAppInForeground()
        // returns true.
        if (!super.started) {
            if (super.isAppInForeground()) {
                accumulateTick();
                // A non-positive limit ends the tick before the idle save and the limit check.
                if (super.maxPlayTime <= 0) {
                    LogUtil2.warn("chenMiTask", "服务器可玩时长有误，不启动防沉迷" + super.remainPlayTime);
                    return;
                }

                if (isIdleTooLong()) {
                    // Checks for a day rollover before saving, so the saved state reflects the
                    // current day.
                    checkDayRollover(context, getCurrentTime(), userKey);
                    saveState(context, userKey, getCurrentTime(), getRemainingTime(), reportedTime, reportFailCount, getOnlineTime());
                    // Resetting idleTime makes the next save wait for another full idle interval.
                    idleTime = 0;
                }

                checkPlayAllowed(true, false);
            } else {
                LogUtil2.info("chenMiTask", "不用计时状态..." + super.elapsedTicks);
                // In the background, elapsed time is tracked instead of play time.
                accumulateElapsed();
            }
        } else {
            LogUtil2.warn("chenMiTask", "首次进入计时器，判断当前游戏时间和时段是否非法");
            queryServerTime();
            checkPlayAllowed(true, true);
            super.started = false;
        }
    }
}
