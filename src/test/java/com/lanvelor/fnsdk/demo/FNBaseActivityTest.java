package com.lanvelor.fnsdk.demo;

import static com.welvaren.sdk.support.account.ShownDialogs.click;
import static com.welvaren.sdk.support.account.ShownDialogs.texts;
import static com.welvaren.sdk.support.account.ShownDialogs.type;
import static com.welvaren.sdk.support.account.ShownDialogs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FreshCore;
import com.welvaren.stub.ApiServer;
import com.welvaren.xutils.PendingRequests;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FNBaseActivityTest {

    private static String msg(FNBaseActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.fn_tv_msg_bottom)).getText().toString();
    }

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Test
    public void startInitialisesThePlatformAndShowsItsTag() throws Exception {
        FreshCore.resetPlatform();
        FNBaseActivity activity = Robolectric.buildActivity(FNBaseActivity.class).setup().get();
        for (int i = 0; i < 1500 && msg(activity).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("初始化成功", msg(activity));
        assertTrue(activity.getTitle().toString(), activity.getTitle().toString().contains("[4399, "));
        assertTrue(activity.findViewById(R.id.fn_btn_logout).isEnabled());
        assertFalse(activity.findViewById(R.id.fn_btn_bbs).isEnabled());
        // the platform has no update service
        activity.findViewById(R.id.fn_btn_update).performClick();
        assertEquals("未发现新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoginIsVerifiedByTheGamesLoginServerFromThePlatformsToken() throws Exception {
        ApiServer server = ApiServer.start();
        FreshCore.reset("4399");
        FNBaseActivity activity = Robolectric.buildActivity(FNBaseActivity.class).setup().get();
        waitUntil(() -> msg(activity).equals("初始化成功"));
        activity.findViewById(R.id.fn_btn_login).performClick();
        type("请输入手机号", "13800005555");
        click("获取验证码");
        waitUntil(() -> texts().contains("秒后重发"));
        type("请输入验证码", server.lastSmsCode("13800005555"));
        click("提交登录");
        waitUntil(() -> msg(activity).contains("登录验证成功！") || msg(activity).contains("登录验证失败！"));
        ApiServer.Account account = server.accountByPhone("13800005555");
        assertTrue(msg(activity), msg(activity).endsWith("登录验证成功！\n\nname = " + account.username + "\nuid = " + account.uid));
        // the answer went on to the tools: the GME tool takes the uid from its content
        Method tools = SsjjFNSDK.class.getDeclaredMethod("tools");
        tools.setAccessible(true);
        Object gme = ((List<?>) tools.invoke(SsjjFNSDK.getInstance())).stream()
                .filter(t -> t instanceof com.lanvelor.fnsdk.tool.tencent_gme_voice.FNToolAdapter).findFirst().get();
        Field gmeUid = gme.getClass().getDeclaredField("mUid");
        gmeUid.setAccessible(true);
        assertEquals(account.uid, gmeUid.get(gme));

        // a login whose ext is no token of that uid is refused
        Field listener = SsjjFNAdapter.class.getDeclaredField("mUserListener");
        listener.setAccessible(true);
        SsjjFNUser forged = new SsjjFNUser();
        forged.uid = account.uid;
        forged.name = account.username;
        forged.ext = "forged";
        ((SsjjFNUserListener) listener.get(SsjjFNSDK.getInstance())).onLoginSucceed(forged);
        waitUntil(() -> msg(activity).contains("ext = forged") && msg(activity).contains("登录验证失败！"));
        assertTrue(msg(activity), msg(activity).endsWith("登录验证失败！\ncode = 0\n登录已失效或令牌与uid不符"));
    }

    @Test
    public void logButtonRunsThroughTheCore() throws Exception {
        FreshCore.resetPlatform();
        FNBaseActivity activity = Robolectric.buildActivity(FNBaseActivity.class).setup().get();
        waitUntil(() -> msg(activity).equals("初始化成功"));

        ((TextView) activity.findViewById(R.id.fn_edt_event)).setText("open_shop");
        activity.findViewById(R.id.fn_btn_log_custom_event).performClick();
        assertTrue(ShadowLog.getLogsForTag("fnsdk_log2").stream()
                .anyMatch(l -> l.msg.startsWith("custom event=open_shop ")));
    }
}
