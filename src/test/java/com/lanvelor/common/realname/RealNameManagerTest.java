package com.lanvelor.common.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.common.realname.dialog.RealNameDialog2;
import com.lanvelor.common.realname.ui.ResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The real-name and anti-addiction jobs driven through RealNameManager, with a provider that
 * answers like the platform server (login_init policy, verification by the ID's birth year).
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameManagerTest {
    static final String ADULT_ID = "110101199003071233";

    private Activity activity;
    private FakeServer server;
    private RealNameManager manager;
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private final List<Integer> events = new CopyOnWriteArrayList<>();
    private final List<Map> statuses = new CopyOnWriteArrayList<>();
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onResult(Object o) {
            results.add(o);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = new FakeServer();
        manager = RealNameManager.getInstance();
        manager.cacheTime = -1; // the singleton's repeat-tap guard outlives the previous test
        manager.setRealNameProvider(server);
        manager.init(activity, 0, "u1", false, "");
        manager.setChenMiListener((code, state, data) -> events.add(code));
    }

    @After
    public void tearDown() {
        manager.release();
    }

    @Test
    public void loginOfUnverifiedUserShowsTheRealNameDialog() {
        manager.checkLoginRealName(callback);
        idle();
        assertTrue(manager.realNameDialog.isShowing());
        assertTrue(texts().contains("身份证格式如：000000190001010000"));
        assertEquals(Arrays.asList("login_init", "authentication_examine"), server.actions);
    }

    @Test
    public void submittingANameAndIdVerifiesTheUser() {
        manager.setIRealNameCallBack((code, msg, data) -> statuses.add(data));
        manager.checkLoginRealName(callback);
        idle();
        submit(manager.realNameDialog, "张三", ADULT_ID);
        assertEquals(Arrays.asList((Object) 1), results);
        assertFalse(RealNameManager.needAuth(activity));
        assertTrue(texts().contains("您的实名认证信息已认证成功！"));
        Map last = statuses.get(statuses.size() - 1);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990), last.get("age"));
    }

    @Test
    public void submitRefusedByTheServerShowsItsTipAndBlocksRepeatTaps() {
        server.submit = "{\"code\":0,\"tips\":\"身份证信息与姓名不符\"}";
        manager.checkLoginRealName(callback);
        idle();
        RealNameDialog2 dialog = manager.realNameDialog;
        submit(dialog, "张三", ADULT_ID);
        assertEquals("身份证信息与姓名不符", ShadowToast.getTextOfLatestToast());
        submit(dialog, "张三", ADULT_ID);
        assertEquals("认证中，请勿频繁点击。", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(results.isEmpty());
        assertTrue(RealNameManager.needAuth(activity));
    }

    @Test
    public void invalidNamesAndIdNumbersShowTheirMessageAndAreNotSent() {
        manager.checkLoginRealName(callback);
        idle();
        String[][] cases = {
                {"", ADULT_ID, "请输入姓名"},
                {"张三", "", "请输入身份证号"},
                {"zhang san", ADULT_ID, "请输入正确格式的姓名"},
                {"张三", "11010119900307", "身份证号码应为18位"},
                {"张三", "11010119900307123Y", "身份证号码只能由数字和字母X组成"},
                {"张三", "110101199013071233", "身份证号码中的出生日期无效"},
                {"张三", "110101199003071234", "请输入正确的身份证号"}};
        for (String[] c : cases) {
            submit(manager.realNameDialog, c[0], c[1]);
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(server.actions.contains("authentication"));
    }

    @Test
    public void minorPaysWithinTheLimitButIsRefusedAboveIt() throws Exception {
        loginVerifiedMinor();
        waitUntil(() -> !results.isEmpty()); // the timer's first check allows the login
        results.clear();
        manager.checkPayRealName(50, callback);
        idle();
        assertEquals(Arrays.asList((Object) 1), results);

        server.charge = "{\"code\":0,\"pay_limit\":1,\"charge_money\":50}";
        manager.checkPayRealName(200, callback);
        idle();
        assertEquals("200", server.money);
        clickText("稍后认证");
        assertEquals(Arrays.asList((Object) 1, 2), results);
    }

    @Test
    public void unverifiedUserIsRefusedPayWithTheLimitDialog() {
        server.loginInit = "{\"login_mode\":1,\"pay_mode\":2}";
        manager.checkLoginRealName(callback);
        idle();
        assertEquals(Arrays.asList((Object) RealNameManager.STATE_ALLOW_LOGIN), results);

        server.charge = "{\"code\":0,\"pay_limit\":1}";
        manager.checkPayRealName(6, callback);
        idle();
        clickText("稍后认证");
        assertTrue(texts().contains("根据国家相关政策规定，由于您使用的账号未实名，无法充值"));
        clickText("我知道了");
        assertEquals(RealNameManager.STATE_AGE_NOT_ALLOW_PAY, results.get(1));
    }

    @Test
    public void payWhilePreVerificationIsPendingIsAllowed() {
        server.loginInit = "{\"login_mode\":1,\"pay_mode\":2}";
        server.examine = "{\"code\":2}"; // submitted, the server has not verified it yet
        manager.checkLoginRealName(callback);
        idle();

        server.charge = "{\"code\":0,\"pay_limit\":1}";
        manager.checkPayRealName(6, callback);
        idle();
        assertEquals(Arrays.asList((Object) RealNameManager.STATE_ALLOW_LOGIN, RealNameManager.STATE_ALLOW_PAY), results);
    }

    @Test
    public void minorWhoseServerTimeIsUsedUpGetsTheLimitDialogAndExitRefusesLogin() throws Exception {
        server.online = online(today(12, 0), 90);
        loginVerifiedMinor(); // 90 of 90 minutes played today
        waitUntil(() -> texts().contains("防沉迷提醒"));
        assertEquals(Arrays.asList(12), events);
        clickText("退出登录");
        assertEquals(Arrays.asList(12, -13), events);
        assertEquals(Arrays.asList((Object) RealNameManager.STATE_AGE_NOT_ALLOW_LOGIN), results);
    }

    @Test
    public void minorOutsidePlayHoursGetsTheCurfewDialog() throws Exception {
        server.online = online(today(23, 0), 0);
        loginVerifiedMinor();
        waitUntil(() -> texts().contains("防沉迷提醒"));
        assertEquals(Arrays.asList(10), events);
        assertTrue(texts().contains("之间无法进行游戏，请合理安排游戏时间。"));
    }

    @Test
    public void timeUsedUpOnAnEarlierDayIsNotCountedToday() throws Exception {
        server.loginInit = "{\"login_mode\":2,\"play_time\":1}";
        prefs(60, today(12, 0) - 24 * 3600);
        loginVerifiedMinor();
        waitUntil(() -> !results.isEmpty());
        assertEquals(Arrays.asList((Object) RealNameManager.STATE_ALLOW_LOGIN), results);
        assertTrue(events.isEmpty());
    }

    @Test
    public void timerCountsPlayTimeWarnsBeforeCurfewAndStopsAtTheLimit() throws Exception {
        server.loginInit = "{\"login_mode\":2,\"play_time\":1}";
        server.online = online(today(21, 55), 0);
        prefs(55, today(21, 55)); // 55 of 60 seconds played
        loginVerifiedMinor();
        waitUntil(() -> !results.isEmpty());
        assertEquals(Arrays.asList((Object) RealNameManager.STATE_ALLOW_LOGIN), results);
        assertTrue(events.isEmpty());
        waitUntil(() -> texts().contains("防沉迷提醒")); // the next 5 s tick
        assertEquals(Arrays.asList(12), events);
        assertTrue(texts().contains("还有4分钟即将下线。"));
    }

    private void loginVerifiedMinor() {
        server.examine = FakeServer.verified(15);
        manager.checkLoginRealName(callback);
        idle();
    }

    private void prefs(long onlineSeconds, long savedServerTime) {
        activity.getSharedPreferences("ssjj_rn", 0).edit().putBoolean("u1before_cache", true)
                .putLong("u1oneline_time", onlineSeconds).putLong("u1cur_server_time", savedServerTime).commit();
    }

    private static long today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    private static String online(long serverTime, int minutes) {
        return "{\"server_time\":\"" + serverTime + "\",\"online_time\":\"" + minutes + "\"}";
    }

    private void submit(RealNameDialog2 dialog, String name, String id) {
        dialog.usernameInput.setText(name);
        dialog.idInput.setText(id);
        clickText("保存");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts of every open dialog. */
    private String texts() {
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                collect(d.getWindow().getDecorView(), sb, null);
            }
        }
        return sb.toString();
    }

    /** Clicks the view that handles clicks on the text, in the dialog that shows it. */
    private void clickText(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? collect(d.getWindow().getDecorView(), new StringBuilder(), text) : null;
            if (v != null) {
                while (!v.hasOnClickListeners()) {
                    v = (View) v.getParent();
                }
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /** Appends the texts under v to sb; returns the TextView whose text is wanted, if any. */
    private static View collect(View v, StringBuilder sb, String wanted) {
        if (v instanceof TextView) {
            String s = ((TextView) v).getText().toString();
            sb.append(s).append('\n');
            if (s.equals(wanted)) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = collect(((ViewGroup) v).getChildAt(i), sb, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the real-name actions like the platform server, from what it holds. */
    static class FakeServer implements IRealNameDataProvider {
        volatile String loginInit = "{\"login_mode\":2,\"pay_mode\":1}";
        volatile String examine = "{\"code\":1}";
        volatile String submit;
        volatile String charge = "{\"code\":1}";
        volatile String online = online(today(12, 0), 0);
        volatile String money;
        final List<String> actions = new CopyOnWriteArrayList<>();

        @Override
        public void getData(String action, Map params, IRealResultCallback cb) {
            if (!"record_online_time".equals(action)) {
                actions.add(action);
            }
            String body;
            if ("login_init".equals(action)) {
                body = loginInit;
            } else if ("authentication_examine".equals(action)) {
                body = examine;
            } else if ("authentication".equals(action)) {
                body = submit != null ? submit : verify((String) params.get("idcard"));
            } else if ("check_charge".equals(action)) {
                money = (String) params.get("money");
                body = charge;
            } else {
                body = online;
            }
            cb.onSuccess(200, "", action, body);
        }

        private String verify(String id) {
            examine = verified(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(id.substring(6, 10)));
            return "{\"code\":1}";
        }

        static String verified(int age) {
            return "{\"code\":0,\"info\":{\"age\":\"" + age + "\"},\"anti_addiction\":{\"is_anti_addiction\":"
                    + (age < 18 ? 1 : 0) + "}}";
        }
    }
}
