package com.welvaren.sdk.base.login.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.welvaren.sdk.support.account.ShownDialogs.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.fx.ddxq_hykb.douyinapi.DouYinEntryActivity;
import com.fx.ddxq_hykb.wxapi.WXEntryActivity;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.stub.ApiServer;
import com.welvaren.xutils.PendingRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginManagerTest {
    private Activity host;

    /** The game's login listener: it hears the account the login screen's way logged in. */
    static final class GameListener implements WelvarenDialogListener {
        String result;
        @Override public void onComplete(Bundle values) { result = "login " + values.getString("username"); }
        @Override public void onWelvarenException(WelvarenException e) { result = e.getMessage(); }
        @Override public void onError(DialogError e) { result = "error"; }
        @Override public void onCancel() { result = "cancel"; }
    }

    private final GameListener game = new GameListener();

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // the game's FN config names its WeChat and Douyin apps
        Field cfg = SsjjFNSDK.class.getDeclaredField("mCfgJson");
        cfg.setAccessible(true);
        cfg.set(SsjjFNSDK.getInstance(), "{\"weixin_appId\":\"wx5e6f7a8b9c0d1e2f\",\"douyin_appId\":\"aw1234567890\"}");
        WelvarenSDK.getInstance().init(host, "60002", "key");
        LoginManager.getInstance().clearLoginState();
        LoginManager.getInstance().initLoginWays(host);
        LoginManager.getInstance().login(host, game);
    }

    /** On the login screen, "其他账号登录" and the way. */
    static void choose(String way) {
        click("其他账号登录");
        click(way);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weChatLoginSaysWhenWeChatIsMissingAndTheEntryActivityHandedACodeLogsIn() throws Exception {
        choose("微信登录");
        assertEquals("无法打开微信，请检查是否已安装微信。", ShadowToast.getTextOfLatestToast());

        answerWeChat(0, true);

        waitFor(() -> game.result != null);
        LoginManager.UserInfo user = LoginManager.getInstance().getCurrentUser();
        assertEquals("login " + user.userName, game.result);
        assertEquals("微信用户er42", ThirdLoginManager.getInstance().getWxNick(user.accountId));
    }

    @Test
    public void weChatAnswerToAnotherRequestIsRejected() throws Exception {
        answerWeChat(0, false);

        assertEquals("微信登录失败, 授权异常", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void weChatCancelIsNoFailure() throws Exception {
        answerWeChat(-2, true);

        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.getInstance().isLogin());
    }

    /**
     * Logs in with WeChat; WeChat gets the SDK's auth request and answers it (with the request's
     * state, or another one) the way the SDK's channel sends answers, to the entry activity.
     */
    private void answerWeChat(int errCode, boolean sameState) throws Exception {
        installWeChat();
        choose("微信登录");

        Intent request = shadowOf(host).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "wxuser42.n1";
        resp.state = sameState ? new SendAuth.Req(request.getExtras()).state : "other";
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = host.getPackageName();
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        answer.content = "weixin://sendresp";
        assertTrue(MMessageActV2.send(host, answer));
        Intent back = shadowOf(host).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, back).create().get().isFinishing());
    }

    @Test
    public void douyinLoginAnsweredThroughTheEntryActivityEndsWithTheUserInTheSession() {
        choose("抖音登录");

        Intent back = shadowOf(host).getNextStartedActivity();
        assertEquals(DouYinEntryActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(DouYinEntryActivity.class, back).create().get().isFinishing());

        waitFor(() -> game.result != null);
        LoginManager.UserInfo user = LoginManager.getInstance().getCurrentUser();
        assertEquals("login " + user.userName, game.result);
        assertTrue(ThirdLoginManager.getInstance().getDyNick(user.accountId).startsWith("抖音用户"));
    }

    @Test
    public void douyinAnswerToTheReusedEntryActivityLogsInAndAResultWithoutDataIsIgnored() {
        choose("抖音登录");
        Intent back = shadowOf(host).getNextStartedActivity();
        ActivityController<DouYinEntryActivity> entry =
                Robolectric.buildActivity(DouYinEntryActivity.class, new Intent(host, DouYinEntryActivity.class)).create();

        entry.get().onActivityResult(1, Activity.RESULT_CANCELED, null);
        entry.newIntent(back);

        assertTrue(entry.get().isFinishing());
        waitFor(() -> game.result != null);
        assertEquals("login " + LoginManager.getInstance().getCurrentUser().userName, game.result);
    }

    /** WeChat on the phone, signed as the SDK expects it. */
    private void installWeChat() throws Exception {
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(host.getPackageManager()).installPackage(weChat);
    }

    /** Runs the main looper until done (the server answers on other threads). */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
