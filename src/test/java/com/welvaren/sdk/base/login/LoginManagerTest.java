package com.welvaren.sdk.base.login;

import static com.welvaren.sdk.support.account.ShownDialogs.click;
import static com.welvaren.sdk.support.account.ShownDialogs.texts;
import static com.welvaren.sdk.support.account.ShownDialogs.type;
import static com.welvaren.sdk.support.account.ShownDialogs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.lanvelor.fnsdk.demo.FNBaseActivity;
import com.lanvelor.fnsdk.demo.R;
import com.lanvelor.fnsdk.platform.FreshCore;
import com.welvaren.sdk.ConfigStore;
import com.welvaren.sdk.base.accountcache.AccountRecordCache;
import com.welvaren.sdk.support.account.RealNameHelper;
import com.welvaren.stub.ApiServer;
import com.welvaren.xutils.PendingRequests;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The platform's login as the demo reaches it: FN login -> FNAdapter4399 -> Welvaren -> the login
 * screen, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    /** The hint of the real-name form, which the server's policy shows to each unverified login. */
    private static final String REAL_NAME_FORM = "身份证格式如：000000190001010000";

    private ApiServer server;
    private FNBaseActivity demo;

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // storage may be used, so the login is kept in the records (under the test's own storage)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        FreshCore.reset("4399");
        demo = Robolectric.buildActivity(FNBaseActivity.class).setup().get();
        waitUntil(() -> msg().equals("初始化成功"));
    }

    @Test
    public void loginScreenTellsMistakesAndAPhoneCodeLoginReturnsTheUserToTheDemo() throws Exception {
        press(R.id.fn_btn_login);
        assertTrue(texts().contains("手机号登录"));

        click("获取验证码");
        assertTrue(texts().contains("手机号格式不正确"));

        sendCode("13800001111");
        type("请输入验证码", "wrong");
        click("提交登录");
        waitUntil(() -> texts().contains("验证码错误"));

        ApiServer.Account account = loginWithCode("13800001111");
        assertTrue(msg(), msg().contains("name = 手机用户1111"));
        assertFalse(texts().contains("手机号登录"));
        assertEquals(account.suid, LoginManager.getInstance().getCurrentUser().accountId);
        // the session's real-name state is asked for at once
        waitUntil(() -> RealNameHelper.getInstance().getResult(account.suid) != null);
        assertEquals("未实名", RealNameHelper.getInstance().getResult(account.suid).message);
    }

    @Test
    public void theStoredRecordLogsInAgainAndLogoutAndSwitchReachTheGame() throws Exception {
        press(R.id.fn_btn_login);
        sendCode("13800002222");
        ApiServer.Account first = loginWithCode("13800002222");
        assertEquals(1, AccountRecordCache.getInstance().findAccount(first.suid).loginTime);

        // the next login finds the record of this device and logs in without the screen
        String usedAutoStr = first.autoStr;
        press(R.id.fn_btn_login);
        waitUntil(() -> !first.autoStr.equals(usedAutoStr));
        // the demo shows the token of the new session (the screen still shows the first one until then)
        waitUntil(() -> msg().contains("uid = " + first.uid) && msg().contains("ext = " + first.accessToken));
        waitUntil(() -> texts().contains(REAL_NAME_FORM));
        assertFalse(texts().contains("手机号登录"));

        press(R.id.fn_btn_logout);
        waitUntil(() -> msg().equals("注销成功"));

        press(R.id.fn_btn_switch);
        sendCode("13800003333");
        ApiServer.Account second = loginWithCode("13800003333");
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.endsWith("切换账号成功")));
        assertFalse(second.uid.equals(first.uid));
    }

    @Test
    public void anExpiredRecordGivesTheLoginScreenAgain() throws Exception {
        press(R.id.fn_btn_login);
        sendCode("13800004444");
        ApiServer.Account account = loginWithCode("13800004444");
        server.issueTokens(account); // the account logged out on another device
        press(R.id.fn_btn_login);
        waitUntil(() -> texts().contains("手机号登录"));
    }

    @Test
    public void inSenselessModeTheDevicesGuestLogsInWithoutTheScreen() throws Exception {
        server.config().put("senseless", "1");
        try {
            FreshCore.reset("4399");
            // the demo's panel logs in once init is done (初始化完自动登录)
            demo = Robolectric.buildActivity(FNBaseActivity.class).setup().get();
            waitUntil(() -> msg().contains("uid = "));
            assertTrue(LoginManager.getInstance().getUserInfo().isTempUser());
            assertFalse(texts().contains("手机号登录"));
        } finally {
            server.config().put("senseless", "0");
            ConfigStore.putAll(new JSONObject(server.config()));
        }
    }

    /** Asks for a code; the button counts down once the SDK holds the verification. */
    private static void sendCode(String phone) throws Exception {
        type("请输入手机号", phone);
        click("获取验证码");
        waitUntil(() -> texts().contains("秒后重发"));
    }

    /** Types the code the server sent and submits; the demo shows the account's uid. */
    private ApiServer.Account loginWithCode(String phone) throws Exception {
        type("请输入验证码", server.lastSmsCode(phone));
        click("提交登录");
        waitUntil(() -> server.accountByPhone(phone) != null
                && msg().contains("uid = " + server.accountByPhone(phone).uid));
        waitUntil(() -> texts().contains(REAL_NAME_FORM)); // the server's policy asks each login for the real name
        return server.accountByPhone(phone);
    }

    private void press(int id) {
        demo.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String msg() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) demo.findViewById(R.id.fn_tv_msg_bottom)).getText().toString();
    }
}
