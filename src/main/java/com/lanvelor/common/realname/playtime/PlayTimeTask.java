/*
 * Tracks a player's play time against server-supplied limits. It keeps a server timestamp in
 * seconds plus locally counted ticks, along with per-user counters persisted in the "ssjj_rn"
 * preferences. Whether play is allowed depends on a forbidden time window, judged by the abstract
 * checkTimeWindow, and on a maximum play time. Each tick, accumulateTick advances the counters,
 * and isReportDue and isIdleTooLong expose thresholds on them. reportOnlineTime and
 * queryServerTime send requests whose callbacks feed applyServerTime and applyOnlineTime back into
 * the same shared counters. checkPlayAllowed persists state and notifies the PlayTimeListener,
 * while canPlay only answers yes or no.
 */
package com.lanvelor.common.realname.playtime;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.common.realname.IRealNameDataProvider;
import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.RealNameData;
import com.lanvelor.common.realname.chenmi.AddictionManager;
import com.lanvelor.common.realname.chenmi.PlayTimeListener;
import com.lanvelor.common.realname.util.LogUtil2;
import com.lanvelor.common.realname.util.PrefsUtil;
import com.lanvelor.common.realname.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

public abstract class PlayTimeTask extends TimerTask {

    // state
    Context context;
    String userKey;
    RealNameData.TimeLimit config;
    /**
     * Base timestamp in seconds. getCurrentTime adds sessionTicks and elapsedTicks to it, so it
     * only jumps when applyServerTime accepts a new value.
     */
    private volatile long serverTime;               // 当前服务器时间
    volatile long dayPlayTime = 0;                  // 当天总游戏时长
    volatile long remainPlayTime = 0;               // 剩余游戏时长
    volatile long onlineTime = 0;                   // 当前在线时长
    /**
     * Advanced only by accumulateElapsed, never by accumulateTick, and zeroed with sessionTicks
     * whenever applyServerTime accepts a new base time.
     */
    volatile long elapsedTicks = 0;               // 额外累计时长（加在服务端时间上）
    /**
     * Advanced by accumulateTick and cleared by both applyServerTime and applyOnlineTime.
     */
    volatile long sessionTicks = 0;                 // 累计时长（加在服务端时间上），刷新时清零
    /**
     * Loaded from cache at construction and advanced each tick; isReportDue compares it with
     * reportInterval.
     */
    long reportedTime = 0;                          // 距上次上报的累计时长
    /**
     * Advanced each tick; isIdleTooLong fires once it reaches 120 seconds.
     */
    volatile long idleTime = 0;
    /**
     * ReportCallback.onFail increments this, and applyOnlineTime charges each failure as 300 extra
     * seconds of online time.
     */
    long reportFailCount = 0;                       // 上报失败次数
    /**
     * Held in seconds; setReportInterval converts from minutes.
     */
    private long reportInterval = 5 * 60;           // 上报间隔
    boolean started = true;
    /**
     * Seconds added to each counter per tick; setTickStep overrides the default of 1.
     */
    long tickStep = 1;  // 累加步长
    /**
     * Seconds. getRemainingTime is derived from this minus onlineTime, not from the remainPlayTime
     * field.
     */
    long maxPlayTime = 0;                // 最大玩时
    private IRealNameDataProvider dataProvider;
    private PlayTimeListener listener;
    /**
     * Together with warnedSegmentTen, makes each kind of warning appear at most once per task
     * instance.
     */
    private boolean warnedTenMin = false;// 是否已提示时间不足
    private boolean warnedSegmentTen = false;// 是否已提示时间段时间不足

    PlayTimeTask(Context context, RealNameData.TimeLimit config, String userKey, long currentTime) {
        this.context = context;
        this.userKey = userKey;
        this.sessionTicks = 0;
        this.config = config;
        // Guests get visitorPlayTime in hours (1.5 gives 5400 s) and skip initCacheOnce; other
        // users get playTime in minutes (90 gives 5400 s).
        if ("guest".equals(getUserType())) {
            maxPlayTime = (long) (config.visitorPlayTime * 60.0 * 60.0);
        } else {
            maxPlayTime = config.playTime * 60L;
            initCacheOnce(context, userKey);
        }
        this.serverTime = currentTime;
        // The one-time reset and the cross-day clear must run before the cached counters are read
        // below, so a first run or a new server day loads reset values instead of stale ones.
        clearInvalidCache(context, this.config, currentTime, userKey);

        reportFailCount = readReportFailCount(context, userKey);
        reportedTime = readReportTime(context, userKey);
        onlineTime = readOnlineTime(context, userKey);
        //设置剩余时间
        remainPlayTime = capByRemainingTime(context, maxPlayTime, userKey);

        dayPlayTime = readDayPlayTime(context, userKey);

        LogUtil2.info("chenMiTask", "服务器下发时间配置：" + config.toString());
        LogUtil2.info("chenMiTask", "当前服务器时间：" + TimeUtil.formatDateTime(serverTime) + ",在线时间：" + onlineTime + "," +
                "剩余可玩时间：" + remainPlayTime + ",上次记录上报时间：" + reportedTime);
        // The provider is captured once here; if AddictionManager has none at this point, later
        // query and report calls only log or do nothing.
        dataProvider = AddictionManager.getInstance().getDataProvider();
        started = true;
    }

    /**
     * Advances every per-tick counter except elapsedTicks. It also writes dayPlayTime to
     * preferences on each call, so the day total survives a restart; the other counters are
     * persisted only by saveState.
     */
    void accumulateTick() {
        onlineTime += tickStep;
        sessionTicks += tickStep;
        reportedTime += tickStep;
        idleTime += tickStep;
        dayPlayTime += tickStep;
        PrefsUtil.setLong(context, "ssjj_rn", prefKey(userKey, "the_day_play_time"), getDayPlayTime());
    }

    public void setTickStep(int step) {
        this.tickStep = step;
    }

    /**
     * Minutes to seconds: 3 gives 180, and zero or a negative value falls back to 300.
     */
    public void setReportInterval(long minute) {
        if (minute > 0) {
            this.reportInterval = minute * 60;
        } else {
            this.reportInterval = 5 * 60;
        }
    }

    // 初始化缓存
    private void initCacheOnce(Context context, String key) {
        // The "before_cache" flag makes this reset happen once per userKey. It stores the -1
        // marker for remaining time, which capByRemainingTime reads as "use the full limit".
        Boolean isInited = PrefsUtil.getBoolean(context, "ssjj_rn", prefKey(key, "before_cache"), false);
        if (!isInited) {
            LogUtil2.warn("chenMiTask", "热更清除首次缓存");
            PrefsUtil.setLong(context, "ssjj_rn", prefKey(key, "remain_play_time"), -1);
            PrefsUtil.setLong(context, "ssjj_rn", prefKey(key, "report_failed_count"), 0l);
            PrefsUtil.setLong(context, "ssjj_rn", prefKey(key, "oneline_time"), 0l);
            PrefsUtil.setLong(context, "ssjj_rn", prefKey(key, "report_time"), 0l);
            PrefsUtil.setBoolean(context, "ssjj_rn", prefKey(key, "before_cache"), true);
        }
    }


    private void warnTenMinutesLeft(Context context) {
        // Posts the getString(6) tip with the current remaining seconds, only on the first call.
        if (!warnedTenMin) {//10分钟提示
            LogUtil2.warn("chenMiTask", "提示玩家游戏时长仅剩下10分钟 1 : " + RealNameConfig.getInstance().getString(6));
            runOnUi(context, RealNameConfig.getInstance().getString(6), getRemainingTime());
            warnedTenMin = true;
        }
    }

    /**
     * @param timeStamp 时间戳:秒
     * @return 是否成功
     */
    boolean applyServerTime(String timeStamp) {
        // Accepts the timestamp only if it parses as a long and TimeUtil.isValidServerTime agrees.
        // It then becomes the new base and both tick counters are zeroed, so getCurrentTime equals
        // it exactly. Any parse or formatting exception returns false with state unchanged.
        try {
            // 格式转化

            long seconds = Long.valueOf(timeStamp);
            LogUtil2.info("chenMiTask", "刷新计时器时间：" + TimeUtil.formatDateTime((getCurrentTime())) + ",当前服务器时间：" + TimeUtil.formatDateTime((seconds)));
            if (TimeUtil.isValidServerTime(seconds)) {
                // 重置时间
                this.serverTime = seconds;
                this.sessionTicks = 0;
                this.elapsedTicks = 0;

                return true;
            }
            return false;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 刷新剩余时间，在线时间，玩时
     *
     * @param minTime（分钟）
     */
    boolean applyOnlineTime(String minTime, long maxPlayTimeSeconds) {
        try {
            long minute = Long.valueOf(minTime);
            // Rejects zero, negatives and the string "1440", which is ServerTimeInfo's default
            // when online_time is absent. Example with maxPlayTimeSeconds 5400, minute 30 and two
            // failed reports: remaining = 5400 - 1800 - 600 = 3000, online = 1800 + 600 = 2400
            // seconds.
            if (minute > 0 && !"1440".equals(minTime)) {
                // 刷新剩余可玩时间，统一单位 秒
                this.remainPlayTime = (maxPlayTimeSeconds - minute * 60L - this.reportFailCount * 300L);
                // 在线时间，每次累加相加
                onlineTime = minute * 60L + this.reportFailCount * 300L;
                LogUtil2.info("chenMiTask", "===============刷新剩余时间：" + remainPlayTime + "," + "服务器玩家游戏时长时间：" + minTime + "===============");
                // 清零累计时长
                this.sessionTicks = 0;

                return true;
            }
            return false;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 根据剩余时间判断当前是否处于可玩状态，如果不足 10分钟，则进行提示
     *
     * @param isTip
     * @return 是否还有剩余可玩时间
     */
    private boolean hasRemainingTime(boolean isTip) {

        // Uses maxPlayTime - onlineTime, so exactly 0 counts as exhausted. The low-time tip needs
        // isTip, user type "normal" and fewer than 600 seconds left.
        long time = getRemainingTime();
        LogUtil2.info("chenMiTask", "游戏剩余时间：" + time + "，当前玩家在线时间： " + getOnlineTime());
        if (time > 0) {
            if (isTip) {
                // 10分钟提示
                if (time < 10 * 60 && "normal".equals(getUserType()))//普通用户且低于10分钟
                    tryWarnRemain();
            }
            return true;
        }
        return false;
    }

    /**
     * 读取缓存的剩余时间，以最大可玩时间为上限
     *
     * @param limit
     * @return 剩余可玩时间
     */
    private long capByRemainingTime(Context context, long limit, String key) {
        // A cached -1 (reset marker or missing entry), any other negative, or anything above the
        // limit yields the limit. A cached 0 stays 0, and a value in (0, limit] is kept: with
        // limit 5400, cache 3000 gives 3000 and cache 9000 gives 5400.
        long remainTime = readRemainPlayTime(context, key);
        long result = 0;
        LogUtil2.info("剩余可玩时间：" + remainTime);
        if (remainTime > 0 && remainTime <= limit) {
            result = remainTime;
        } else if (remainTime == 0) {
            result = 0;
        } else {
            result = limit;
        }
        return result;
    }

    /**
     * Defaults: remaining time and cached server time read as -1, everything else as 0, so a user
     * with no stored entries starts fresh.
     */
    private long readReportTime(Context context, String key) {
        return PrefsUtil.getLong(context, "ssjj_rn", prefKey(key, "report_time"), 0L);
    }

    private long readCachedServerTime(Context context, String key) {
        return PrefsUtil.getLong(context, "ssjj_rn", prefKey(key, "cur_server_time"), -1L);
    }

    private long readRemainPlayTime(Context context, String key) {
        return PrefsUtil.getLong(context, "ssjj_rn", prefKey(key, "remain_play_time"), -1L);
    }

    private long readReportFailCount(Context context, String key) {
        return PrefsUtil.getLong(context, "ssjj_rn", prefKey(key, "report_failed_count"), 0l);
    }

    private long readOnlineTime(Context context, String key) {
        return PrefsUtil.getLong(context, "ssjj_rn", prefKey(key, "oneline_time"), 0l);
    }

    private long readDayPlayTime(Context context, String key) {
        return PrefsUtil.getLong(context, "ssjj_rn", prefKey(key, "the_day_play_time"), 0L);
    }

    private void tryWarnRemain() {
        // Re-checks an inclusive 600-second bound before handing off to the once-only warning.
        if (getRemainingTime() <= 10 * 60)
            warnTenMinutesLeft(context);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setListener(PlayTimeListener listener) {
        this.listener = listener;
    }

    /**
     * @param shouldWarn  是否需要提示
     * @param firstResult 是否为首次检查，首次检查且可玩时触发首次结果回调
     */
    public void checkPlayAllowed(boolean shouldWarn, boolean firstResult) {
        // The window check runs first, so a player outside it gets onNotInPlayTime even with time
        // left. When play is allowed and firstResult is false, the method returns silently. A null
        // config counts as allowed.
        if (config != null) {
            // 判断是否在时间段内
            if (checkTimeWindow(config, shouldWarn)) {
                // 判断是否超过游戏时间
                if (hasRemainingTime(shouldWarn)) {
                    if (!firstResult) {
                        return;
                    }
                    if (listener != null) {
                        listener.onFirstCheckCanPlay(true);
                    }
                } else {
                    LogUtil2.warn("chenMiTask", "超过游戏时间" + ":" + getUserType());
                    // Stores 0 as remaining time, which capByRemainingTime keeps as 0 on the next
                    // load. The out-of-window branch below stores the real remaining time instead.
                    saveState(context, userKey, this.getCurrentTime(), 0,
                            reportedTime, reportFailCount, this.getOnlineTime());
                    if (listener != null) {
                        listener.onOverPlayTime(firstResult, getUserType(), "超过游戏时间");
                    }
                }
            } else {
                LogUtil2.warn("chenMiTask", "不在规定时间段");
                saveState(context, userKey, this.getCurrentTime(), getRemainingTime(),
                        reportedTime, reportFailCount, this.getOnlineTime());
                if (listener != null) {
                    listener.onNotInPlayTime(firstResult, getUserType(), "不在规定时间段");
                }
            }
        } else {
            if (firstResult && listener != null) {
                listener.onFirstCheckCanPlay(true);
            }
        }
    }

    /**
     * @param config
     * @param shouldWarn 是否需要提示
     */
    protected abstract boolean checkTimeWindow(RealNameData.TimeLimit config, boolean shouldWarn);

    void accumulateElapsed() {
        // Moves getCurrentTime forward without touching any play-time counter.
        elapsedTicks += tickStep;
    }

    void setMaxPlayTime(long playTime) {
        // Seconds. This changes getRemainingTime immediately but leaves the remainPlayTime field
        // as it was.
        this.maxPlayTime = playTime;
    }

    /**
     * 判断当前是否允许游戏：处于禁止时间段内返回 false，否则返回 true；距禁止时间段不足 10 分钟时可提示
     *
     * @param shouldWarn 是否需要提示
     */
    protected boolean isInAllowedWindow(RealNameData.TimeLimit config, boolean shouldWarn) {
        // Returns true when play is allowed and false inside the forbidden
        // window; an empty start time or a parse error allows play.
        String begin = config.startTime;
        String end = config.endTime;
        if (!TextUtils.isEmpty(begin)) {
            try {
                // formatDate takes milliseconds, hence * 1000; parsed times are divided back into
                // seconds.
                String curDate = TimeUtil.formatDate(getCurrentTime() * 1000);
                String beginTimeStr = curDate + " " + begin;
                String endTimeStr = curDate + " " + end;
                final long beginTime = TimeUtil.parseDateTime(beginTimeStr).getTime() / 1000;
                final long endTime = TimeUtil.parseDateTime(endTimeStr).getTime() / 1000;

                // An end earlier than the begin means the forbidden window crosses midnight and is
                // split in two. For example, begin "22:00" and end "08:00" forbid 00:00–08:00 and
                // 22:00 up to the next midnight. Equal begin and end go to the else branch.
                if (endTime - beginTime < 0) {
                    //起始时间大于结束时间：被划分成 00:00 ～ 结束时间，开始时间～ 次日0点
                    String nextDate = TimeUtil.formatDate((endTime + 60 * 60 * 24) * 1000);
                    String dateBegin = curDate + " " + "00:00";
                    String dateEnd = curDate + " " + end;
                    String dateStart = curDate + " " + begin;
                    String nextBegin = nextDate + " " + "00:00";
                    //当天0点时间戳
                    long dateBeginNum = TimeUtil.parseDateTime(dateBegin).getTime() / 1000;
                    //当天结束时间戳
                    long dateEndNum = TimeUtil.parseDateTime(dateEnd).getTime() / 1000;
                    //当天开始时间戳
                    long dateStartNum = TimeUtil.parseDateTime(dateStart).getTime() / 1000;
                    //次日零点
                    long nextBeginNum = TimeUtil.parseDateTime(nextBegin).getTime() / 1000;
                    long now = getCurrentTime();
                    LogUtil2.info("chenMiTask", "禁止时间段1：" + dateBegin + "," + dateBeginNum + "，结束时间：" + TimeUtil.formatDateTime(dateEndNum) + "," + dateEndNum + ",当前时间：" + now);
                    LogUtil2.info("chenMiTask", "禁止时间段2:" + dateStart + "," + dateStartNum + ",结束时间：" + TimeUtil.formatDateTime(nextBeginNum) + "," + nextBeginNum + ",当前时间：" + now);
                    //当前处于限制之间
                    if ((now >= dateBeginNum && now <= dateEndNum)
                            || (now >= dateStartNum && now <= nextBeginNum)) {
                        LogUtil2.warn("chenMiTask", "不在规定时间玩游戏:" + TimeUtil.formatDateTime(now));
                        return false;
                    } else {
                        if (shouldWarn) {
                            // Each of the two checks warns only when its forbidden start is 1 to
                            // 600 seconds ahead; warnSegmentLeft shows it once.
                            if (dateBeginNum - now <= 600 && dateBeginNum - now > 0) {
                                warnSegmentLeft(context, dateBeginNum - now);

                            }
                            if (dateStartNum - now <= 600 && dateStartNum - now > 0) {
                                warnSegmentLeft(context, dateStartNum - now);
                            }
                        }
                        return true;

                    }
                } else {

                    // 正常时间段
                    final long now = getCurrentTime();
                    LogUtil2.info("chenMiTask", "禁止玩时间段开始时间：" + beginTimeStr + "," + beginTime + ",结束时间：" + endTimeStr + "," + endTime + ",当前时间：" + now);
                    // Bounds are inclusive, so now equal to beginTime or endTime is forbidden.
                    // With begin 12:00 and end 14:00, 11:55 is allowed with a 300-second warning,
                    // and 13:00 returns false.
                    if (now < beginTime || now > endTime) {
                        if (shouldWarn) {
                            if (beginTime - now <= 600 && beginTime - now > 0) {
                                warnSegmentLeft(context, beginTime - now);

                            }
                        }
                        return true;
                    }

                    LogUtil2.warn("chenMiTask", "不在规定时间玩游戏:" + TimeUtil.formatDateTime(now));
                    return false;
                }

            } catch (Exception e) {
                // A parse failure falls through to return true, so a malformed config never blocks
                // play.
                e.printStackTrace();
            }
        }
        return true;
    }

    void warnSegmentLeft(Context context, long remain) {
        // Shows the getString(4) tip with the seconds until the forbidden window starts, only on
        // the first call.
        if (!warnedSegmentTen) {
            LogUtil2.warn("chenMiTask", "提示玩家游戏时间段仅剩下10分钟 2");

            runOnUi(context, RealNameConfig.getInstance().getString(4), remain);
            warnedSegmentTen = true;
        }
    }

    /**
     * Compares the day of the cached server time with the current one. On a change it zeroes
     * dayPlayTime in memory and in preferences, and stores the current time as the cached time, so
     * later calls on the same day do nothing.
     */
    void checkDayRollover(Context context, long currentServerTime, String key) {
        long date = readCachedServerTime(context, key);
        LogUtil2.warn("chenMiTask", date + "缓存上次时间:" + TimeUtil.formatDate(date) + "," + "当前时间：" + TimeUtil.formatDate(currentServerTime));
        boolean isDifferentDay = !TimeUtil.isSameDay(TimeUtil.dayOf(currentServerTime), TimeUtil.dayOf(date));
        if (isDifferentDay) {
            LogUtil2.warn("chenMiTask", "清掉当天的游戏时间");
            dayPlayTime = 0;
            PrefsUtil.setLong(context, "ssjj_rn", prefKey(key, "the_day_play_time"), 0);
            PrefsUtil.setLong(context, "ssjj_rn", prefKey(key, "cur_server_time"), currentServerTime);
        }
    }

    // 比对 当前服务器时间 跟 缓存中的服务器时间的，如果跨天，则再清除。
    void clearInvalidCache(Context mContext, RealNameData.TimeLimit config, long currentServerTime, String key) {
        // On a day change it resets remaining time to the -1 marker and zeroes the online, report
        // and failure caches. It leaves cur_server_time alone, so the checkDayRollover call below
        // reads the same old value, sees the same change, resets the day total and stores the new
        // time.
        long date = readCachedServerTime(mContext, key);
        LogUtil2.warn("chenMiTask", date + "进入清除数据函数，缓存上次服务器时间:" + TimeUtil.formatDate(date) + "," + "当前服务器时间：" + TimeUtil.formatDate(currentServerTime));

        boolean isDifferentDay = !TimeUtil.isSameDay(TimeUtil.dayOf(currentServerTime), TimeUtil.dayOf(date));
        if (isDifferentDay) {
            LogUtil2.warn("chenMiTask", "清除无效缓存");
            PrefsUtil.setLong(mContext, "ssjj_rn", prefKey(key, "remain_play_time"), -1L);
            PrefsUtil.setLong(mContext, "ssjj_rn", prefKey(key, "oneline_time"), 0L);
            PrefsUtil.setLong(mContext, "ssjj_rn", prefKey(key, "report_time"), 0L);
            PrefsUtil.setLong(mContext, "ssjj_rn", prefKey(key, "report_failed_count"), 0l);
        }

        checkDayRollover(mContext, currentServerTime, key);
    }

    String prefKey(String key, String sub) {
        // Plain concatenation without a separator: user "u1" with "report_time" gives
        // "u1report_time".
        return key + sub;
    }

    void runOnUi(Context context, String tip, long second) {
        // The tip is dropped when context is null or not an Activity; otherwise OfflineWarningTask
        // runs on the UI thread with the tip and seconds.
        if (context == null)
            return;
        if (!(context instanceof Activity)) {
            return;
        }
        ((Activity) context).runOnUiThread(new OfflineWarningTask(this, second, context, tip));

    }

    void saveState(Context context, String key, long currentServerTime,
                   long remainPlayTime, long reportTime, long failedCount, long onlineTime) {
        LogUtil2.warn("chenMiTask",
                "===============存储当前游戏时间：" + TimeUtil.formatDateTime(currentServerTime)
                        + ",当前玩家游戏时间：" + onlineTime + ",当天游戏时间：" + getDayPlayTime() + "，"
                        + "当前游戏剩余时间："
                        + remainPlayTime + ",需要上报时间："
                        + reportTime + "上报服务端失败次数：" + reportFailCount + "===============");
        // Persists five values under userKey-prefixed keys. dayPlayTime is not written here
        // because accumulateTick already saves it every tick.
        PrefsUtil.setLong(context, "ssjj_rn", prefKey(key, "cur_server_time"), currentServerTime);
        PrefsUtil.setLong(context, "ssjj_rn", prefKey(key, "remain_play_time"), remainPlayTime);
        PrefsUtil.setLong(context, "ssjj_rn", prefKey(key, "report_time"), reportTime);
        PrefsUtil.setLong(context, "ssjj_rn", prefKey(key, "report_failed_count"), failedCount);
        PrefsUtil.setLong(context, "ssjj_rn", prefKey(key, "oneline_time"), onlineTime);
    }

    boolean isReportDue() {
        // Both values are seconds; with the default interval of 300 and step 1, a report is due
        // after 300 ticks.
        return reportedTime >= reportInterval;
    }

    boolean isIdleTooLong() {
        return idleTime >= 2 * 60;
    }

    /**
     * @return 当前服务时间戳（单位：秒）
     */
    long getCurrentTime() {
        // Example: serverTime 1000, sessionTicks 30 and elapsedTicks 5 give 1035.
        return serverTime + sessionTicks + elapsedTicks;
    }

    /**
     * 获取剩余游戏时长
     *
     * @return 游戏剩余时长（单位：秒）
     */
    long getRemainingTime() {
        // Goes negative once onlineTime passes maxPlayTime; callers treat anything at or below 0
        // as exhausted.
        return maxPlayTime - getOnlineTime();
    }

    /**
     * 当前在线时长
     *
     * @return 在线时长（单位：秒）
     */
    long getOnlineTime() {
        return onlineTime;
    }

    /**
     * 当天在线时长
     *
     * @return 在线时长（单位：秒）
     */
    long getDayPlayTime() {
        return dayPlayTime;
    }


    boolean isAppInForeground() {
        // Returns false when the manager reports blocked, meaning background or
        // locked.
        if (AddictionManager.getInstance().isBlocked()) {
            LogUtil2.info("chenMiTask", "应用在后台，或者锁屏状态...");
            return false;
        } else {
            return true;
        }
    }

    void queryServerTime() {
        LogUtil2.info("chenMiTask", "查询服务器时间");
        Map<String, String> params = new HashMap<String, String>();
        // Uses the same "record_online_time" call as reportOnlineTime with isRecord "0".
        // ServerTimeCallback refreshes the server and online times but does not count failures.
        params.put("isRecord", "0");
        if (dataProvider != null) {
            dataProvider.getData("record_online_time", params, new ServerTimeCallback(this));
        } else {
            LogUtil2.warn("chenMiTask", "查询统计时长失败mIRealNameDataProvider == null");
        }
    }

    void reportOnlineTime() {
        LogUtil2.warn("chenMiTask", "上报服务器玩家在线时间");
        if (dataProvider != null) {
            Map<String, String> params = new HashMap<String, String>();
            // Flag "1" routes the reply to ReportCallback, which also clears day-stale cache and
            // counts failures. Without a provider this does nothing, not even log.
            params.put("isRecord", "1");
            dataProvider.getData("record_online_time", params, new ReportCallback(this));
        }
    }

    public void reportDayOnlineTime() {
        LogUtil2.warn("chenMiTask", "上报玩家当天在线时间:" + getDayPlayTime());
        if (dataProvider != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("isRecord", "2");
            // Day seconds are rounded up to whole minutes: 125 gives 2 + 1 = 3, and 120 gives 2.
            // The numeric sum happens before concatenation with "" because evaluation runs left to
            // right.
            params.put("visitor_online_mins", getDayPlayTime() / 60 + ((getDayPlayTime() % 60 == 0) ? 0 : 1) + "");
            dataProvider.getData("record_online_time", params, new OnlineTimeCallback(this));
        }
    }

    /**
     * Makes the same decision as checkPlayAllowed without saving state or calling the listener.
     * Window warnings may show, but the low-remaining-time warning cannot. A null config yields
     * true.
     */
    public boolean canPlay() {

        // 判断是否在时间段内
        boolean canplay = true;
        if (config != null) {
            if (checkTimeWindow(config, true)) {
                // 判断是否超过游戏时间
                if (hasRemainingTime(false)) {

                } else {
                    LogUtil2.warn("chenMiTask", "超过游戏时间" + ":" + getUserType());
                    canplay = false;
                }
            } else {
                LogUtil2.warn("chenMiTask", "不在规定时间段");
                canplay = false;

            }
        }
        return canplay;
    }

    protected abstract String getUserType();

    @Override
    public void run() {
        // Only logs the computed current time; java.util.Timer calls run each time the task fires.
        LogUtil2.info("chenMiTask", "===============进入计时===============");

        LogUtil2.info("chenMiTask", "当前本地时间：" + TimeUtil.formatDateTime(getCurrentTime()) + ",时间戳：" + getCurrentTime());
    }
}
