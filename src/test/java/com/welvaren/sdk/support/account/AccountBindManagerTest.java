package com.welvaren.sdk.support.account;

import static com.welvaren.sdk.support.account.ShownDialogs.click;
import static com.welvaren.sdk.support.account.ShownDialogs.texts;
import static com.welvaren.sdk.support.account.ShownDialogs.type;
import static com.welvaren.sdk.support.account.ShownDialogs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.net.AccountExtInfo;
import com.welvaren.sdk.support.callback.ResultListener;
import com.welvaren.sdk.support.account.bind.BindManager;
import com.welvaren.stub.ApiServer;
import com.welvaren.xutils.PendingRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The account settings of a logged-in player against the API stand-in: bind a phone, change it,
 * bind on another flow's request, and exit login.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindManagerTest {

    private ApiServer server;
    private Activity activity;
    private ApiServer.Account account;
    private final List<String> heard = new ArrayList<>();

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Before
    public void setUp() {
        server = ApiServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelvarenSDK.getInstance().init(activity, "30001", "key");
        account = server.registerAccount("30001", null, false);
        LoginManager.getInstance().setCurrentUser(activity, AccountExtInfo.fromJson(account.toJson(false)));
        AccountBindManager.getInstance().setAccountSetListener(listener("set"));
    }

    @Test
    public void settingsBindAPhoneAndChangeIt() throws Exception {
        AccountBindManager.getInstance().showAccountSetNew(activity, listener("closed"));
        waitUntil(() -> texts().contains("绑定手机：未绑定"));
        click("绑定");
        sendCode("13900001111");
        typeCode("13900001111");
        click("提交绑定");
        waitUntil(() -> "您的手机号已经成功绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900001111", account.phone);
        assertTrue(heard.contains("set bindPhone 13900001111"));
        assertTrue(heard.contains("closed cancel"));

        AccountBindManager.getInstance().showAccountSetNew(activity, null);
        waitUntil(() -> texts().contains("绑定手机：13900001111"));
        click("更换");
        click("获取验证码"); // to the phone bound now
        waitUntil(() -> texts().contains("秒后重发"));
        typeCode("13900001111");
        click("下一步");
        waitUntil(() -> texts().contains("提交更换"));
        sendCode("13900002222");
        typeCode("13900002222");
        click("提交更换");
        waitUntil(() -> texts().contains("绑定手机：13900002222"));
        assertEquals("13900002222", account.phone);
    }

    @Test
    public void anotherFlowsBindHearsTheResult() throws Exception {
        List<Object> results = new ArrayList<>();
        BindManager.getInstance().startBind(activity, new ResultListener() {
            public void onStart() { }
            public void onResult(Object result) { results.add("bound"); }
            public void onError(String message) { results.add(message); }
        });
        sendCode("13900003333");
        typeCode("13900003333");
        click("提交绑定");
        waitUntil(() -> results.contains("bound"));
        assertFalse(BindManager.getInstance().isActive());
    }

    @Test
    public void exitLoginEndsTheSessionOnEveryDeviceAndTheGameHearsIt() throws Exception {
        WelvarenSDK.getInstance().addChangeListener("game", (event, data) -> heard.add("game " + event));
        String token = account.accessToken;
        AccountBindManager.getInstance().showAccountSetNew(activity, null);
        click("退出登录");
        click("确定");
        waitUntil(() -> heard.contains("game logout"));
        assertFalse(LoginManager.getInstance().isLogin());
        assertFalse(token.equals(account.accessToken));
        assertTrue(heard.contains("set logout"));
    }

    @Test
    public void bindInfoOfAnExpiredLoginReportsAnError() throws Exception {
        server.issueTokens(account); // the session's token no longer works
        AccountBindManager.getInstance().getAccountBindInfo(activity, listener("info"));
        waitUntil(() -> heard.contains("info 获取数据失败，请重新尝试"));
    }

    private WelvarenDialogListener listener(final String name) {
        return new WelvarenDialogListener() {
            public void onComplete(Bundle values) {
                heard.add((name + " " + values.getString("action") + " " + values.getString("bind_phone", "")).trim());
            }
            public void onWelvarenException(WelvarenException e) { heard.add(name + " " + e.getMessage()); }
            public void onError(DialogError e) { }
            public void onCancel() { heard.add(name + " cancel"); }
        };
    }

    private void sendCode(String phone) throws Exception {
        type("请输入手机号", phone);
        click("获取验证码");
        waitUntil(() -> texts().contains("秒后重发"));
    }

    private void typeCode(String phone) {
        type("请输入验证码", server.lastSmsCode(phone));
    }
}
