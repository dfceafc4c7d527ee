package com.lanvelor.fnsdk.platform;

import static com.welvaren.sdk.support.account.ShownDialogs.click;
import static com.welvaren.sdk.support.account.ShownDialogs.texts;
import static com.welvaren.sdk.support.account.ShownDialogs.type;
import static com.welvaren.sdk.support.account.ShownDialogs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.stub.ApiServer;
import com.welvaren.sdk.ConfigStore;
import com.welvaren.sdk.support.WebPageManager;
import com.welvaren.xutils.PendingRequests;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FNSpecialAdapter4399Test {

    private final List<String> log = new ArrayList<>();

    private Activity init() throws Exception {
        FreshCore.resetPlatform();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SsjjFNSDK.getInstance().init(activity, new SsjjFNInitListener() {
            public void onSucceed() { log.add("init"); }
            public void onFailed(String msg) { log.add("initFailed " + msg); }
        });
        FreshCore.await(() -> !log.isEmpty());
        assertEquals("init", log.remove(0));
        return activity;
    }

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Test
    public void realNameListenerHearsThePlayersStateThroughThePlatform() throws Exception {
        Activity activity = init();
        RealNameManager.getInstance().init(activity, 0, "s4399", false, "");
        SsjjFNParams params = new SsjjFNParams();
        params.put("isUseSDKRealNameDialog", "false");
        SsjjFNSpecial.getInstance().invoke(activity, "4399SetRealNameListener", params,
                (code, msg, p) -> log.add(code + " " + p.get("loginMode") + " " + p.get("state")));
        // not verified yet (-1), with the login mode the real-name module holds (none loaded: -1)
        assertEquals(List.of("-1 -1 -1"), log);
    }

    @Test
    public void assistantFunctionCheckFailsWhenTheMenuStaysEmpty() throws Exception {
        Activity activity = init();
        // the server sends no assistant menu
        ConfigStore.putAll(new JSONObject().put("float_config", ""));
        assertTrue(SsjjFNSpecial.getInstance().isSurportApi("4399CheckAssiFupportFunc"));
        SsjjFNSpecial.getInstance().invoke(activity, "4399CheckAssiFupportFunc", null,
                (code, msg, p) -> log.add(code + " " + msg));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(List.of(), log);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("0 获取支持菜单列表失败"), log);
    }

    @Test
    public void assistantFunctionsAreTheServersMenuAndOpenItsPages() throws Exception {
        Activity activity = init();
        List<SparseArray<View.OnClickListener>> funcs = new ArrayList<>();
        SsjjFNSpecial.getInstance().invoke(activity, "4399CheckAssiFupportFunc", null,
                (code, msg, p) -> funcs.add((SparseArray<View.OnClickListener>) p.getObj("4399_api_assi_funcs")));
        shadowOf(Looper.getMainLooper()).idle();

        funcs.get(0).get(2001).onClick(new View(activity));
        assertEquals("公告", WebPageManager.getInstance().getCurrentPage().getTitle());
    }

    @Test
    public void registerListenerHearsAnAccountALoginRegistered() throws Exception {
        Activity activity = init();
        SsjjFNSpecial.getInstance().invoke(activity, "4399SetRegisterListener", null, (code, msg, p) ->
                log.add(code + " " + p.get("4399_param_register_uid") + " " + p.get("4399_param_register_username")));
        shadowOf(Looper.getMainLooper()).idle();
        ApiServer.Account account = ApiServer.start().registerAccount(FNConfig.fn_gameId, null, false);
        LoginManager.getInstance().onLoginResult(activity, account.toJson(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1 " + account.suid + " " + account.username), log);
    }

    @Test
    public void platformCustomMethodAnswersTheGamesListener() throws Exception {
        Activity activity = init();
        assertTrue(SsjjFNSpecial.getInstance().isSurportApi("launchWXMiniProgram"));
        SsjjFNSpecial.getInstance().invoke(activity, "launchWXMiniProgram", new SsjjFNParams(),
                (code, msg, p) -> log.add(code + " " + msg));
        assertEquals(List.of("1 参数错误，请传入微信小程序的原始id"), log);
    }

    @Test
    public void accountSettingsBindTheGuestsPhoneAndTheBindInfoNamesIt() throws Exception {
        Activity activity = init();
        LoginManager.getInstance().logout();
        FNSpecialApi4399.showSenselessAccountSet(activity);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        LoginManager.getInstance().loginByDevice(activity); // the login screen's guest way
        waitUntil(() -> LoginManager.getInstance().isLogin());
        FNSpecialApi4399.getSenselessBindInfo(activity, (code, msg, p) -> log.add(code + " " + p.get("4399_param_get_bindinfo")));
        waitUntil(() -> log.contains("4 "));

        FNSpecialApi4399.showSenselessAccountSet(activity);
        waitUntil(() -> texts().contains("绑定手机：未绑定"));
        click("绑定");
        type("请输入手机号", "13900021021");
        click("获取验证码");
        waitUntil(() -> texts().contains("秒后重发"));
        type("请输入验证码", ApiServer.start().lastSmsCode("13900021021"));
        click("提交绑定");
        waitUntil(() -> "您的手机号已经成功绑定".equals(ShadowToast.getTextOfLatestToast()));
        FNSpecialApi4399.getSenselessBindInfo(activity, (code, msg, p) -> log.add(code + " " + p.get("4399_param_get_bindinfo")));
        waitUntil(() -> log.contains("5 13900021021"));
    }

    @Test
    public void shareIsOfferedAndUnknownApisAreLeftToThePlatform() throws Exception {
        init();
        assertTrue(SsjjFNSpecial.getInstance().isSurportApi("4399Share"));
        assertFalse(SsjjFNSpecial.getInstance().isSurportApi("hw_api_storePraiseGuide"));
    }

    private ApiServer.Account logIn(Activity activity) {
        ApiServer.Account account = ApiServer.start().registerAccount(FNConfig.fn_gameId, null, false);
        LoginManager.getInstance().onLoginResult(activity, account.toJson(true));
        return account;
    }

    private static JSONObject get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void pictureUploadsShrunkWithProgressAndAMissingFileFails() throws Exception {
        Activity activity = init();
        logIn(activity);
        File picture = new File(activity.getCacheDir(), "upload.png");
        ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "png", picture);
        List<String> address = new ArrayList<>();
        FNSpecialApi4399.uploadPicture(activity, picture.getPath(), true, (code, msg, p) -> {
            if (code == 3) {
                log.add(p.get("4399_api_upload_loading_current_funcs") + "/" + p.get("4399_api_upload_loading_total_funcs"));
            } else {
                address.add(code + " " + msg);
            }
        });
        FreshCore.await(() -> !address.isEmpty());
        assertTrue(log.toString(), log.size() > 1 && log.get(log.size() - 1).matches("(\\d+)/\\1"));
        assertTrue(address.get(0), address.get(0).startsWith("1 " + ApiServer.start().baseUrl() + "picture/"));
        // the platform holds the picture scaled down to 1280 pixels on its longest side
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = new URL(address.get(0).substring(2)).openStream()) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals("1280x960", bounds.outWidth + "x" + bounds.outHeight);

        address.clear();
        FNSpecialApi4399.uploadPicture(activity, new File(activity.getCacheDir(), "none.png").getPath(), false,
                (code, msg, p) -> address.add(code + " " + msg));
        assertEquals(List.of("0 图片上传失败"), address);
    }

    @Test
    public void qrCodeFromThePcPageIsScannedAndConfirmedAndAMadeUpCodeIsRefused() throws Exception {
        Activity activity = init();
        ApiServer.Account account = logIn(activity);
        JSONObject qr = get(ApiServer.start().baseUrl() + "qrcode/new").getJSONObject("result");
        FNSpecialApi4399.loginByQRCode(activity, qr.getString("url"), (code, msg, p) -> {
            log.add("scan " + code);
            FNSpecialApi4399.confirmQRCodeLogin(activity, (c, m, p2) -> log.add("confirm " + c + m));
        });
        FreshCore.await(() -> log.size() == 2);
        assertEquals(List.of("scan 1", "confirm 1"), log);
        JSONObject state = get(ApiServer.start().baseUrl() + "qrcode/state?code=" + qr.getString("code"))
                .getJSONObject("result");
        assertEquals("logged_in " + account.uid, state.getString("state") + " " + state.getString("uid"));

        log.clear();
        FNSpecialApi4399.loginByQRCode(activity, "http://127.0.0.1/qrcode/login?p=made-up",
                (code, msg, p) -> log.add(code + " " + msg));
        FreshCore.await(() -> !log.isEmpty());
        assertEquals(List.of("0 二维码无效"), log);
    }
}
