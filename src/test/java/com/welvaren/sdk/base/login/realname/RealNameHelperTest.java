package com.welvaren.sdk.base.login.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.platform.FNAdapter4399;
import com.lanvelor.fnsdk.platform.FreshCore;
import com.lanvelor.common.realname.ui.ResultCallback;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.net.AccountExtInfo;
import com.welvaren.sdk.support.LoginSupport;
import com.welvaren.stub.ApiServer;
import com.welvaren.stub.RealNameRoutes;
import com.welvaren.xutils.PendingRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The real-name jobs as the SDK joins them: a login sets the session, RealNameHelper drives the
 * real-name module, and RealNameProvider asks the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameHelperTest {
    static final String ADULT_ID = "110101199003071233";
    static final String FORM = "身份证格式如：000000190001010000";

    private ApiServer server;
    private Activity activity;
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onResult(Object o) {
            results.add(o);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelvarenSDK.getInstance().init(activity, "30001", "key");
        // the module's 3 s guard against repeated submits outlives the previous test
        Field guard = RealNameManager.class.getDeclaredField("cacheTime");
        guard.setAccessible(true);
        guard.setLong(RealNameManager.getInstance(), -1);
        RealNameManager.getInstance().setCustomRealName(false); // the game may have drawn its own form
    }

    @After
    public void tearDown() throws Exception {
        PendingRequests.settle();
        RealNameManager.getInstance().release();
        RealNameRoutes.setServerTime(System.currentTimeMillis() / 1000);
    }

    @Test
    public void loginShowsTheFormToAnUnverifiedPlayerAndTheServerVerifiesTheSubmit() throws Exception {
        ApiServer.Account account = login(null);
        waitUntil(() -> texts().contains(FORM));
        Thread.sleep(150); // a person takes longer than the SDK's 100 ms cache of a GET answer
        submit("张三", ADULT_ID);
        waitUntil(() -> texts().contains("您的实名认证信息已认证成功！"));
        assertEquals(ADULT_ID, account.idCard);
        assertFalse(RealNameManager.needAuth(activity));
    }

    @Test
    public void submitFailsWithTheCodesOwnMessageOrTheServersAnswer() throws Exception {
        ApiServer.Account holder = server.registerAccount("30001", null, false);
        new URL(server.baseUrl() + "service/user/authentication?oauth_token=" + holder.accessToken
                + "&realname=" + URLEncoder.encode("张三", "UTF-8") + "&idcard=" + ADULT_ID).openStream().close();
        ApiServer.Account account = login(null);
        waitUntil(() -> texts().contains(FORM));

        submit("李四", "110101199003071234");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        submit("李四", ADULT_ID);
        waitUntil(() -> "身份证号码与姓名不符，请重新填写".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts().contains(FORM));
        assertEquals("", account.idCard);
    }

    @Test
    public void minorsTimerRestsWhileTheGameIsPausedAndRunsOnTheServersClockIntoTheCurfew() throws Exception {
        RealNameRoutes.setServerTime(today(22, 0) - 3);
        ApiServer.Account account = login(minorId());
        waitUntil(() -> activity.getSharedPreferences("ssjj_rn", 0).getBoolean(account.suid + "before_cache", false));
        FNAdapter4399 platform = new FNAdapter4399();
        platform.onPause();
        Thread.sleep(6000); // a 5 s tick passes 22:00 while the game is in the background
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts().contains("防沉迷提醒"));

        platform.onResume();
        waitUntil(() -> texts().contains("防沉迷提醒"));
        assertTrue(texts().contains("22:00至8:00"));
        assertTrue(RealNameHelper.isChenMiLoginOut(activity));
    }

    @Test
    public void payAboveTheMinorsLimitIsRefusedWithTheRealNameDialog() throws Exception {
        RealNameRoutes.setServerTime(today(12, 0));
        login(minorId());
        waitUntil(() -> !RealNameManager.needAuth(activity));
        RealNameHelper.checkPayRealName2(50, callback);
        waitUntil(() -> results.size() == 1);
        RealNameHelper.checkPayRealName2(200, callback);
        waitUntil(() -> texts().contains("稍后认证"));
        click("稍后认证");
        assertEquals(Arrays.asList((Object) RealNameManager.STATE_ALLOW_PAY, RealNameManager.STATE_AGE_NOT_ALLOW_PAY), results);
    }

    @Test
    public void assistantPageOpensTheFormAndHearsTheVerifiedSubmit() throws Exception {
        ApiServer.Account account = login(null);
        waitUntil(() -> texts().contains(FORM));
        RealNameHelper.startAuthentication(activity, callback);
        Thread.sleep(150);
        submit("王五", "110101198505120029");
        waitUntil(() -> results.contains(1));
        assertEquals("110101198505120029", account.idCard);
    }

    @Test
    public void gamesListenerHearsTheAgeOfAGuestVerifiedThroughTheFnSpecialApi() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        FreshCore.reset("4399");
        SsjjFNSDK.getInstance().init(activity, new SsjjFNInitListener() {
            public void onSucceed() { heard.add("init"); }
            public void onFailed(String msg) { heard.add(msg); }
        });
        waitUntil(() -> heard.contains("init"));
        SsjjFNSpecial.getInstance().invoke(activity, "4399SetRealNameListener", new SsjjFNParams(),
                (code, msg, p) -> heard.add(code + " " + p.get("age")));
        SsjjFNSDK.getInstance().login(activity);
        waitUntil(() -> texts().contains("其他账号登录")); // the platform's login screen
        click("其他账号登录");
        click("游客登录");
        waitUntil(() -> texts().contains("立即实名认证")); // the guest may try the game or verify
        click("立即实名认证");
        Thread.sleep(150);
        submit("张三", ADULT_ID);
        int age = Period.between(LocalDate.of(1990, 3, 7), LocalDate.now()).getYears();
        waitUntil(() -> heard.contains("0 " + age));
    }

    @Test
    public void submitOfAnExpiredLoginFails() throws Exception {
        server.issueTokens(login(null)); // the session's token no longer works
        com.welvaren.sdk.support.account.RealNameHelper.getInstance().submitRealName(activity, "张三", ADULT_ID,
                new LoginSupport.ResultCallback() {
                    public void onStart() { }
                    public void onSuccess(Object result) { results.add(result); }
                    public void onFailure(String message) { results.add(message); }
                    public void onError(String message) { results.add(message); }
                });
        waitUntil(() -> results.contains("获取数据失败，请重新尝试"));
    }

    /** A new account of the server, verified with the ID number when one is given, logs in. */
    private ApiServer.Account login(String idCard) {
        ApiServer.Account account = server.registerAccount("30001", null, false);
        if (idCard != null) {
            account.realName = "赵六";
            account.idCard = idCard;
        }
        LoginManager.getInstance().setCurrentUser(activity, AccountExtInfo.fromJson(account.toJson(false)));
        return account;
    }

    /** Someone who turned 15 this year. */
    private static String minorId() {
        return "110101" + (Calendar.getInstance().get(Calendar.YEAR) - 15) + "01010011";
    }

    private static long today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    private void submit(String name, String id) {
        List<View> inputs = new CopyOnWriteArrayList<>();
        views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), inputs);
        inputs.removeIf(v -> !(v instanceof EditText));
        ((EditText) inputs.get(0)).setText(name);
        ((EditText) inputs.get(1)).setText(id);
        click("保存");
    }

    private void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts of the dialogs on screen. */
    private static String texts() {
        StringBuilder sb = new StringBuilder();
        for (TextView t : shownTexts()) {
            sb.append(t.getText()).append('\n');
        }
        return sb.toString();
    }

    /** Clicks the view that handles clicks on the text. */
    private static void click(String text) {
        for (TextView t : shownTexts()) {
            if (t.getText().toString().equals(text)) {
                View v = t;
                while (!v.hasOnClickListeners() && !(v.getParent() instanceof ListView)) {
                    v = (View) v.getParent();
                }
                if (v.getParent() instanceof ListView) {
                    ListView list = (ListView) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                } else {
                    v.performClick();
                }
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    private static List<TextView> shownTexts() {
        List<View> all = new CopyOnWriteArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                views(d.getWindow().getDecorView(), all);
            }
        }
        List<TextView> texts = new CopyOnWriteArrayList<>();
        for (View v : all) {
            if (v instanceof TextView) {
                texts.add((TextView) v);
            }
        }
        return texts;
    }

    private static void views(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }
}
