package com.lanvelor.common.realname.ui;

import android.content.Context;

import com.lanvelor.common.realname.IRealNameDataProvider;
import com.lanvelor.common.realname.IRealResultCallback;
import com.lanvelor.common.realname.RealNameConstant;
import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.ui.submit.SubmitResult;
import com.lanvelor.common.realname.util.AsyncRunner;
import com.lanvelor.common.realname.util.LogUtil2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名制与防沉迷的服务端策略：通过 IRealNameDataProvider 请求服务端，解析并保存返回的数据。
 * 结果在界面线程以 onSuccess/onFail 交给回调。
 *
 * login_init 返回（均可缺省）：login_mode、pay_mode、is_visitor、guest_mode、last_time（秒）、
 * play_time（分钟）、ban_time（"22:00|8:00"）、visitor_play_time（小时）、visitor_gap（天）、
 * report_interval（分钟）、chenmi_type、try_mode、card_type、is_anti_addiction、auth_only、
 * rn_is_show_kefu、tips、award_flag、award_tips。
 * authentication 返回：code（0 失败，1 成功，2 等待认证）、msg、tips。
 * check_charge 返回：code（1 允许本次充值）、pay_limit（1 受充值限制）、charge_money（本次最多可充值金额）。
 */
public class RealNameConfig {

    private static final RealNameConfig INSTANCE = new RealNameConfig();

    private IRealNameDataProvider dataProvider;
    private Data data = new Data();
    private Config config = new Config();
    private PageConfig pageConfig = new PageConfig();
    private boolean guestMode;
    private boolean showKefu = true;
    private boolean stopAddiction;
    private boolean addictionOpen;
    private boolean payEnabled;
    private int chargeMoney;
    private boolean cacheValid;

    public static RealNameConfig getInstance() {
        return INSTANCE;
    }

    private RealNameConfig() {
    }

    /**
     * 每次登录初始化时清空上一个用户的数据
     */
    public void init(Context context, int type, String url) {
        data = new Data();
        config = new Config();
        config.userInfo.playerInfo.playerId = RealNameManager.getInstance().getUid();
        pageConfig = new PageConfig();
        payEnabled = false;
        chargeMoney = 0;
    }

    public void setDataProvider(IRealNameDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * 登录初始化（login_init）：读取实名与防沉迷策略，结果为 RealNameData
     */
    public void checkLogin(final Context context, final ResultCallback callback) {
        request(context, RealNameConstant.LOGIN_INIT_EVENT, new HashMap<String, String>(), callback, new Parser() {
            @Override
            public Object parse(String body) throws Exception {
                parseLoginInit(new JSONObject(body));
                return data;
            }
        });
    }

    /**
     * 查询实名信息（authentication_examine），刷新本地缓存，结果为 RealNameData.AuthResult
     */
    public void queryInfo(final Context context, final ResultCallback callback) {
        queryInfo(context, new HashMap<String, String>(), callback);
    }

    /**
     * 充值前查询实名信息（authentication_examine，带本次充值金额），结果同 queryInfo
     */
    public void checkRealName(final Context context, int money, final ResultCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("money", String.valueOf(money));
        queryInfo(context, params, callback);
    }

    private void queryInfo(final Context context, Map<String, String> params, final ResultCallback callback) {
        params.put("is_visitor", RealNameManager.getInstance().getTempTag());
        request(context, RealNameConstant.GET_REAL_NAME_INFO, params, callback, new Parser() {
            @Override
            public Object parse(String body) {
                if (!data.parseAuthResponse(body)) {
                    return null;
                }
                RealNameManager.saveRealNameInfo(context, body);
                RealNameManager.getInstance().refreshCache(context, data.authResult);
                config.userInfo.age = data.authResult.age;
                return data.authResult;
            }
        });
    }

    /**
     * 充值检查（check_charge），结果为本次最多可充值的金额（Integer）
     */
    public void checkPay(final Context context, int money, final ResultCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("money", String.valueOf(money));
        request(context, RealNameConstant.CHECK_CHARGE, params, callback, new Parser() {
            @Override
            public Object parse(String body) throws Exception {
                JSONObject json = new JSONObject(body);
                payEnabled = json.optInt("code", 0) == 1;
                data.payLimit = json.optInt("pay_limit", -1);
                config.ageLimit = data.payLimit;
                config.payConfig.ageLimit = data.payLimit;
                chargeMoney = json.optInt("charge_money", 0);
                return Integer.valueOf(chargeMoney);
            }
        });
    }

    /**
     * 提交实名信息（authentication），先回调 onStart，结果为 SubmitResult
     */
    public void submitRealName(final Context context, String name, String idcard, final ResultCallback callback) {
        callback.onStart();
        Map<String, String> params = new HashMap<String, String>();
        params.put("realname", name);
        params.put("idcard", idcard);
        params.put("is_visitor", RealNameManager.getInstance().getTempTag());
        request(context, RealNameConstant.AUTHENTICATION, params, callback, new Parser() {
            @Override
            public Object parse(String body) throws Exception {
                JSONObject json = new JSONObject(body);
                SubmitResult result = new SubmitResult();
                result.code = json.optInt("code", 0);
                result.msg = json.optString("msg", "");
                result.tips = json.optString("tips", "");
                return result;
            }
        });
    }

    private interface Parser {
        /**
         * @return 解析结果，null 表示数据无效
         */
        Object parse(String body) throws Exception;
    }

    private void request(final Context context, final String action, Map<String, String> params,
                         final ResultCallback callback, final Parser parser) {
        if (dataProvider == null) {
            deliver(context, callback, null, "没有设置实名制数据接口");
            return;
        }
        dataProvider.getData(action, params, new IRealResultCallback() {
            @Override
            public void onSuccess(int code, String msg, String act, Object body) {
                Object result = null;
                try {
                    result = parser.parse(String.valueOf(body));
                } catch (Exception e) {
                    LogUtil2.logError("realname", action + " 解析失败：" + e.getMessage());
                }
                deliver(context, callback, result, "获取数据失败，请重新尝试");
            }

            @Override
            public void onFail(int code, String msg) {
                deliver(context, callback, null, msg);
            }
        });
    }

    private void deliver(Context context, final ResultCallback callback, final Object result, final String errMsg) {
        AsyncRunner.post(context, new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFail(errMsg);
                }
            }
        });
    }

    private void parseLoginInit(JSONObject json) {
        data.authStatus = json.optInt("login_mode", Integer.parseInt(RealNameConstant.DEFAULT_REAL_NAME_TYPE));
        data.ageStatus = json.optInt("pay_mode", 0);
        data.visitorFlag = json.optInt("is_visitor", 0);
        data.lastTime = json.optLong("last_time", 0L);
        data.timeLimit.playTime = json.optLong("play_time", Long.parseLong(RealNameConstant.DEFAULT_GAME_TIME));
        data.parseTimeLimit(json.optString("ban_time", RealNameConstant.DEFAULT_BAN_TIME));
        data.timeLimit.visitorPlayTime = json.optDouble("visitor_play_time", data.timeLimit.visitorPlayTime);
        data.timeLimit.visitorGap = json.optLong("visitor_gap", RealNameConstant.GUEST_PLAY_DEFAULT_DAY);
        data.tips2.awardFlag = json.optString("award_flag", data.tips2.awardFlag);
        data.tips2.content = json.optString("award_tips", data.tips2.content);
        RealNameData.tips = json.optString("tips", RealNameData.tips);
        config.reportInterval = json.optLong("report_interval", RealNameConstant.DEFAULT_REPORT_GAME_TIME / 60);
        config.chenMiType = json.optInt("chenmi_type", config.chenMiType);
        config.tryMode = json.optInt("try_mode", config.tryMode);
        config.userInfo.cardType = json.optInt("card_type", 0);
        guestMode = json.optInt("guest_mode", 0) == 1;
        addictionOpen = json.optInt("is_anti_addiction", Integer.parseInt(RealNameConstant.DEFAULT_IS_ANTI_ADDICTION)) == 1;
        stopAddiction = json.optInt("auth_only", 0) == 1;
        showKefu = json.optInt(RealNameConstant.IS_SHOW_KEFU, 1) == 1;
        data.loaded = true;
    }

    public RealNameData getData() {
        return data;
    }

    public RealNameData.AuthResult getAuthResult() {
        return data.authResult;
    }

    public Config getConfig() {
        return config;
    }

    public PageConfig getPageConfig() {
        pageConfig.awardTip.text = data.tips2.title;
        pageConfig.idFormat.text = data.sampleIdCard.idCard;
        return pageConfig;
    }

    /**
     * 按序号取提示文案（RealNameData.tipTexts），{charge_money} 换成 check_charge 返回的金额
     */
    public String getString(int index) {
        if (index < 0 || index >= RealNameData.tipTexts.length) {
            return "";
        }
        return RealNameData.tipTexts[index].replace("{charge_money}", String.valueOf(chargeMoney));
    }

    /**
     * 实名是否开启（login_mode 1 可跳过，2 强制）
     */
    public boolean isRealNameOpen() {
        return data.authStatus == 1 || data.authStatus == 2;
    }

    /**
     * 登录时是否强制实名（login_mode 2）
     */
    public boolean isForceAuth() {
        return data.authStatus == 2;
    }

    public boolean isAdultPassed() {
        return data.authResult.age >= 18;
    }

    public boolean isMinor() {
        return data.authResult.age >= 0 && data.authResult.age < 18;
    }

    public boolean isGuestMode() {
        return guestMode;
    }

    /**
     * 服务端允许本次充值（check_charge code 1）
     */
    public boolean isPayEnabled() {
        return payEnabled;
    }

    /**
     * 充值须先实名（pay_mode 2）
     */
    public boolean isPayAuthRequired() {
        return data.ageStatus == 2;
    }

    /**
     * 本次充值受限制（check_charge pay_limit 1）
     */
    public boolean isPayLimited() {
        return data.payLimit == 1;
    }

    public boolean isShowKefu() {
        return showKefu;
    }

    public boolean shouldStopAddiction() {
        return stopAddiction;
    }

    public boolean isAddictionOpen() {
        return addictionOpen;
    }

    public void setCacheValid(boolean valid) {
        cacheValid = valid;
    }

    public void onRealNameDialogDismiss() {
        LogUtil2.log("实名弹框关闭，实名信息缓存有效：" + cacheValid);
    }

    static class Data extends RealNameData {
        @Override
        public boolean verify(String age) {
            try {
                return Integer.parseInt(age) >= 0;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public static class Config {
        public int chenMiType = 1;      // 1 可跳过，2 强制
        public int tryMode = 1;         // 2 取消后再次弹出防沉迷提示
        public long reportInterval = 5; // 上报间隔（分钟）
        public int ageLimit = -1;
        public UserInfo userInfo = new UserInfo();
        public PayConfig payConfig = new PayConfig();
    }

    public static class UserInfo {
        public int cardType;
        public int age = -1;
        public PlayerInfo playerInfo = new PlayerInfo();
    }

    public static class PlayerInfo {
        public String playerId = "";
    }

    public static class PayConfig {
        public int ageLimit = -1;
    }

    public static class PageConfig {
        public TextItem awardTip = new TextItem();
        public TextItem idFormat = new TextItem();
        public Visibility visibility = new Visibility();
    }

    public static class TextItem {
        public String text = "";
    }

    public static class Visibility {
        public int mode = 1; // 1 显示身份证格式示例
    }
}
