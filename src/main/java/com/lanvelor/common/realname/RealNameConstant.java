/*
 * Shared constants for the real-name and anti-addiction code: mode flags, defaults held as text,
 * timing values, key names for stored and reported data, and result codes. Because they are static
 * final primitives and strings, they are compile-time constants copied into each class that uses
 * them, so a changed value takes effect only where that code is recompiled.
 */
package com.lanvelor.common.realname;

public class RealNameConstant {
    //平台数据模式
    public static final int SSJJ_PLAT_STYLE = 0;

    //防沉迷模式
    public static final int SSJJ_FN_STYLE = 1;

    //未登录用户的默认游戏时间，15天
    public static final int GUEST_PLAY_DEFAULT_DAY = 15;

    /**
     * Evaluates to 86,400, the number of seconds in a day.
     */
    public static final int ONE_DAY = 24 * 60 * 60;

    /**
     * The SP_ strings are key names, so renaming one means a lookup under the new name finds
     * nothing written under the old one.
     */
    public static final String SP_CUR_SERVER_TIME = "cur_server_time";

    public static final String SP_THE_DAY_PLAY_TIME = "the_day_play_time";

    public static final String SP_PLAY_ONLINE_TINE = "oneline_time";

    /**
     * 剩余的游戏时长
     */
    public static final String SP_REMAIN_PLAY_TIME = "remain_play_time";

    /**
     * 上一次上报服务器的时间
     */
    public static final String SP_REPORT_TIME = "report_time";

    /**
     * 上报游戏时长失败累计次数
     */
    public static final String SP_REPORT_FAILED_COUNT = "report_failed_count";

    /**
     * 游客首次游玩时间
     */
    public static final String SP_FIRST_GUEST_PLAY_TIME = "guest_first_play_time";

    /**
     * 缓存本地文件名
     */
    public static final String SP_REAL_NAME_FILE_NAME = "ssjj_rn";

    public static final String SP_IS_CLEAN_BEFORE_CACHE = "before_cache";

    /**
     * These defaults are held as text, such as "90" and "1440", unlike the int interval constants
     * further down.
     */
    public static final String DEFAULT_GAME_TIME = "90";
    public static final String DEFAULT_IS_ANTI_ADDICTION = "0";
    public static final String DEFAULT_SERVER_TIME = "0";

    //默认禁玩时段，晚上10:00~早上8:00
    public static final String DEFAULT_BAN_TIME = "22:00|8:00";

    //默认实名制流程参数
    public static final String DEFAULT_REAL_NAME_TYPE = "0";

    //默认上报服务器游戏时间
    public static final String DEFAULT_RECORD_SERVER_TIME = "1440";

    //默认上报服务器间隔
    public static final int DEFAULT_RECORD_LOCAL_TIME = 2 * 60;

    //默认向游戏通知游戏时长的时间间隔
    public static final int DEFAULT_REPORT_GAME_TIME = 5 * 60;

    //默认提示游戏时长的时间间隔
    public static final int REMAIN_MINUTE_TIP_TIME = 10 * 60;

    public static final int TIMER_SCHEDULE_TIME = 5000;

    public static final String RECORD_SERVER_TIME = "server_time";

    /**
     * 本地游戏时间上报服务器间隔
     */
    public static final String RECORD_ONLINE_TIME = "online_time";

    public static final String RECORD_ONLINE_TIME_EVENT = "record_online_time";

    public static final String LOGIN_TYPE_NORMAL = "normal";

    public static final String LOGIN_TYPE_GUEST = "guest";

    public static final String CHECK_CHARGE = "check_charge";

    public static final String AUTHENTICATION = "authentication";

    /**
     * The CODE_ values are all distinct (10, 12, 13, 14, -13, -14), and a new code must also
     * differ from each of them or it cannot be told apart.
     */
    public static final int CODE_PLAY_IN_BAN_TIME = 10;

    public static final int CODE_PLAYER_REAL_NAME_SUC = 13;

    public static final int CODE_PLAYER_REAL_NAME_LATER = 14;

    public static final int CODE_PLAY_OUT_OF_DURATION = 12;

    public static final int CODE_PLAYER_EXIT_GAME = -13;

    public static final int CODE_PLAYER_GUEST_REAL_LATER = -14;

    public static final String GET_REAL_NAME_INFO = "authentication_examine";

    /**
     * Sixty, which matches ONE_DAY in treating the second as the unit.
     */
    public static final int ONE_MINUTE = 60;

    public static final String PARAM_PLAYER_PLAY_TIME = "playTime";

    public static final String PARAM_PLAYER_START_TIME = "start";

    public static final String PARAM_PLAYER_END_TIME = "end";

    public static final String PARAM_PLAYER_UID = "uid";

    public static final String PARAM_PLAYER_VISIT_GAP = "visitorGap";

    public static final String PARAM_AGE = "age";

    public static final String IS_SHOW_KEFU = "rn_is_show_kefu";

    public static final String SHOW_KEFU = "rn_show_kefu";

    /**
     * 提交服务器心跳时的游戏时长
     */
    public static final String SP_HEARTBEAT_TOTAL_ONLINE_TIME = "sp_heartbeat_total_online_time";

    public static final String SP_HEARTBEAT_FORE_ONLINE_TIME = "sp_heartbeat_fore_online_time";

    public static final String LOGIN_INIT_EVENT = "login_init";

    public static final String SUMBIE_REAL_DATA_EVENT = "submit_data";

    /**
     * Since this string is inlined, a class compiled against an earlier value keeps reporting that
     * earlier value.
     */
    public static final String REAL_NAME_VERSION = "1.0.11";
}
