/*
 * Holds the real-name and anti-addiction state for one session, plus a shared table of
 * HTML-formatted tip texts that are picked by index. Status fields start at -1, which means no
 * value has been set yet. Subclasses must supply verify(). The protected parse helpers fill
 * timeRanges and timeLimit from pipe-separated strings. parseAuthResponse turns a JSON reply into
 * a new AuthResult and swaps it in only once the whole reply has parsed.
 */
package com.lanvelor.common.realname.ui;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 实名注册数据对象
 */
public abstract class RealNameData {
    /**
     * Static, so one value is shared by every RealNameData instance.
     */
    public static String tips = "";
    /**
     * Each entry is addressed by the index in its comment. The entries carry font tags, so they
     * must be rendered as HTML and not as plain text. Entries 10 and 11 hold a {charge_money}
     * placeholder that has to be replaced before display. Entries 3 and 4 are identical.
     */
    public static String[] tipTexts = {
            //0
            "<font color='#448aca'>稍后认证</font>",

            //1
            "根据国家相关政策规定，所有网络游戏用户均须使用有效身份信息方可进行游戏账号注册。未成年人用户将纳入防沉迷系统，进行未成年人使用网络游戏时段、时长、付费限制。实名注册信息将严格保密，不用作其它任何用途。",

            //2
            "根据国家相关政策规定，游客账号每<font color='#ff0000'>15天</font>内仅可体验<font color='#ff0000'>1</font>小时游戏，请尽快完善身份信息以便继续游戏。",

            //3
            "根据国家相关政策规定，<font color='#ff0000'>未成年</font>玩家（未满18周岁）在<font color='#ff0000'>22:00至8:00</font>之间无法进行游戏，请合理安排游戏时间。",

            //4
            "根据国家相关政策规定，<font color='#ff0000'>未成年</font>玩家（未满18周岁）在<font color='#ff0000'>22:00至8:00</font>之间无法进行游戏，请合理安排游戏时间。",

            //5
            "根据国家相关政策规定，<font color='#ff0000'>未成年</font>玩家（未满18周岁）您已达到累计时间，将无法继续游戏，请合理安排游戏时间。",

            //6
            "根据国家相关政策规定，<font color='#ff0000'>未成年</font>玩家（未满18周岁）您即将达到累计时间，将无法继续游戏，请合理安排游戏时间。",

            //7
            "根据国家相关政策规定，由于您使用的账号未实名，无法充值",

            //8
            "根据国家相关政策规定，由于您使用的账号是游客账号，无法充值",

            //9
            "根据国家相关政策规定，由于您使用的账号是8周岁以下，无法充值",

            //10
            "根据国家相关政策规定，由于您使用的账号未满16周岁，单次充值的金额不能超过50元，且每月充值累计金额不能超过200元。本次最多充值<font color='#ff0000'>{charge_money}</font>元",

            //11
            "根据国家相关政策规定，由于您使用的账号未满18周岁，单次充值的金额不能超过100元，且每月充值累计金额不能超过400元。本次最多充值<font color='#ff0000'>{charge_money}</font>元",

            //12
            "若身份信息有误，可以重新填写 温馨提示：填写身份信息后，成年玩家将不受防沉迷影响，可以自由游戏"
    };


    /**
     * -1 is the "not set" default, shared with the status fields below.
     */
    public int authStatus = -1;

    /**
     * isStatusValid() accepts only 0, 1 and 2, so the default -1 counts as invalid.
     */
    public int ageStatus = -1;
    public int kind = -1;
    public int tipType  = -1;
    public int policy = -1;
    /**
     * isVisitor() is true only for exactly 1; both the default -1 and 0 count as non-visitor.
     */
    public int visitorFlag = -1;
    public int payLimit = -1; // check_charge 返回，1 表示本次充值受限制
    public int level = 1;
    public long lastTime = 0L;
    public int maxRetry = 5;
    public int count = 0;
    public int timeoutSec = 30;

    public boolean loaded = false;
    /**
     * timeRanges holds TimeRange objects that parseTimeRanges appends. Nothing here clears the
     * list, so parsing twice adds the ranges twice.
     */
    public ArrayList items = new ArrayList();
    public ArrayList timeRanges = new ArrayList();

    public TimeLimit timeLimit = new TimeLimit();
    /**
     * parseAuthResponse replaces this object as a whole on success and leaves it untouched on
     * failure.
     */
    public AuthResult authResult = new AuthResult();

    public ResultTips tips2 = new ResultTips();
    public SampleIdCard sampleIdCard = new SampleIdCard();

    public static class SampleIdCard {
        public String idCard = "000000190001010000";
    }

    public static class ResultTips {
        public String status;
        /** login_init 的 award_flag，"1" 时提示实名奖励 */
        public String awardFlag = "0";
        public String title;
        public String content;

        public ResultTips() {
            status = "0";
            title = "完成实名认证，即可在游戏内领取实名认证奖励礼包哦！";
            content = "请到游戏内领取您的实名认证奖励礼包！";
        }
    }

    public static class AuthResult {
        /**
         * 6 is also the value parseAuthResponse keeps when the reply's code is missing, is -1, or
         * is anything other than 0, 1 or 2.
         */
        public int authCode = 6;
        public int addictionCode = 6;
        public int modifyCode = 6;
        public String msg = "";
        public String showMsg = "我就是是是是是对不对的";
        public int age = -1;
        public String extra = "";
    }

    public static class AgeLimit {
        public int minAge = -1;
        public int maxAge = 0;
        public int limitType = -1;
    }

    public static class TimeLimit {
        public String startTime = "";
        public String endTime = "";
        /**
         * -1 means no play time is known.
         */
        public long playTime = -1;
        public double visitorPlayTime = 1.0;
        public long visitorGap = 0L;

        @Override
        public String toString() {
            return "TimeLimit{" +
                    "startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", playTime=" + playTime +
                    ", visitorPlayTime=" + visitorPlayTime +
                    ", visitorGap=" + visitorGap +
                    '}';
        }
    }

    public static class TimeRange {
        public int start = -1;
        public int end = -1;
    }

    /**
     * Expects "start:end" pairs joined by '|'. For example, "8:10|20:22" adds (8,10) and (20,22).
     * A piece without exactly one colon is skipped. A non-numeric piece throws, which ends the
     * loop, but ranges added before it stay in the list.
     */
    protected void parseTimeRanges(String timeRanges) {
        if (!TextUtils.isEmpty(timeRanges)) {
            try {
                // Only the ends of the whole string are trimmed. Inner spaces such as "8: 10" make
                // Integer.valueOf throw.
                timeRanges = timeRanges.trim();
                String[] ranges = timeRanges.split("\\|");
                if (ranges != null && ranges.length > 0) {
                    for (int i = 0; i < ranges.length; i++) {
                        String[] range = ranges[i].split(":");
                        if (range != null && range.length == 2) {
                            int start = Integer.valueOf(range[0]);
                            int end = Integer.valueOf(range[1]);
                            TimeRange tmr = new TimeRange();
                            tmr.start = start;
                            tmr.end = end;
                            this.timeRanges.add(tmr);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract boolean verify(String age);

    /**
     * True only when ageStatus is 0, 1 or 2.
     */
    public boolean isStatusValid() {
        if (0 == this.ageStatus) {
            return true;
        } else if (1 == this.ageStatus) {
            return true;
        } else if (2 == this.ageStatus) {
            return true;
        }
        return false;
    }

    /**
     * Expects "start|end". For example, "22:00|08:00" sets startTime "22:00" and endTime "08:00".
     * Without a '|', limits[1] throws after startTime has already been set, so endTime keeps its
     * old value.
     */
    protected void parseTimeLimit(String timeLimit) {
        if (!TextUtils.isEmpty(timeLimit)) {
            try {
                timeLimit = timeLimit.trim();
                String[] limits = timeLimit.split("\\|");
                this.timeLimit.startTime = limits[0];
                this.timeLimit.endTime = limits[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isVisitor() {
        if (visitorFlag == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fills a fresh AuthResult and assigns it to this.authResult only at the end. Any JSON or type
     * error therefore returns false and keeps the previous result. An empty reply also returns
     * false. Every reply that gets through returns true.
     */
    public boolean parseAuthResponse(String result) {
        boolean isSuccess = true;
        try {
            if (TextUtils.isEmpty(result)) {
                return false;
            }

            JSONObject jObj = new JSONObject(result);
            AuthResult authResult = new AuthResult();

            if (jObj.has("msg")) {
                authResult.msg = jObj.getString("msg");
            }

            if (jObj.has("info")) {
                JSONObject jSubInfo = jObj.getJSONObject("info");
                if (jSubInfo.has("age")) {
                    String age = jSubInfo.getString("age");
                    if (!TextUtils.isEmpty(age)) {
                        int iAge = -1;
                        // A non-numeric age is ignored and age stays -1.
                        try {
                            iAge = Integer.valueOf(age);
                            authResult.age = iAge;
                        } catch (Exception e) {

                        }
                    }
                }
            }
            // Reply codes map as follows: 1→4, 0→5, 2→2, and -1→6. Any other code, or no code at
            // all, leaves 6. A code value that cannot be read as an int throws and fails the whole
            // parse.
            if (jObj.has("code")) {
                int code = jObj.getInt("code");
                if (code == 1) {
                    authResult.authCode = 4;
                } else if (code == 0) {
                    authResult.authCode = 5;
                } else if (code == 2) {
                    authResult.authCode = 2;
                } else if (code == -1) {
                    authResult.authCode = 6;
                }
            } else {
                authResult.authCode = 6;
            }

            // Only 0 and 1 are copied for both flags. Any other value, or a missing block, leaves
            // the default 6.
            if (jObj.has("anti_addiction")) {
                JSONObject jAntiAddiction = jObj.getJSONObject("anti_addiction");
                if (jAntiAddiction.has("is_anti_addiction")) {
                    int is_anti_addiction = jAntiAddiction.getInt("is_anti_addiction");
                    if (is_anti_addiction == 0) {
                        //非防沉迷
                        authResult.addictionCode = 0;
                    } else if (is_anti_addiction == 1) {
                        //有防沉迷
                        authResult.addictionCode = 1;
                    }
                }

                if (jAntiAddiction.has("can_modify_idcard")) {
                    int can_modify_idcard = jAntiAddiction.getInt("can_modify_idcard");
                    if (can_modify_idcard == 0) {
                        //不可修改
                        authResult.modifyCode = 0;
                    } else if (can_modify_idcard == 1) {
                        //可以修改
                        authResult.modifyCode = 1;
                    }
                }
            }

            // Replaces the default showMsg only when the reply carries show_msg.
            if (jObj.has("show_msg")) {
                String show_msg = jObj.getString("show_msg");
                authResult.showMsg = show_msg;
            }

            this.authResult = authResult;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isSuccess;
    }

}
