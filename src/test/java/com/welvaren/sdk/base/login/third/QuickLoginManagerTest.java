package com.welvaren.sdk.base.login.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.welvaren.sdk.base.login.third.ThirdLoginManagerTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ui.AuthActivity;

import com.fx.ddxq_hykb.R;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.stub.ApiServer;
import com.welvaren.xutils.PendingRequests;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginManagerTest {
    private Activity host;
    private String result;

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Before
    public void setUp() {
        ApiServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        WelvarenSDK.getInstance().init(host, "60001", "key");
        LoginManager.getInstance().clearLoginState();
        CtAuth.getInstance().setFailure(0, null);
        LoginManager.getInstance().initLoginWays(host);
        waitFor(() -> QuickLoginManager.getInstance().isAvailable());
    }

    /** Taps login on the operator's page (agreement ticked) and waits for the listener. */
    private void loginThroughOperatorPage() {
        QuickLoginManager.getInstance().login(host, new LoginListener() {
            @Override public void onSuccess(String cid, List updateTips) { result = "accounts " + cid; }
            @Override public void onUpdate(String cid, List updateTips) { result = "update " + cid; }
            @Override public void onError(int code, String msg) { result = code + " " + msg; }
            @Override public void onErrorWithData(int code, String msg, JSONObject json) {
                result = code + " " + json.optString("username");
            }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        AuthActivity page = Robolectric.buildActivity(AuthActivity.class, started).setup().get();
        ((CheckBox) page.findViewById(R.id.ct_auth_privacy_checkbox)).setChecked(true);
        page.findViewById(R.id.ct_account_login_btn).performClick();
        waitFor(() -> result != null);
    }

    @Test
    public void oneTapLoginThroughTheOperatorEndsWithTheUserInTheSession() {
        loginThroughOperatorPage();

        LoginManager.UserInfo user = LoginManager.getInstance().getCurrentUser();
        assertTrue(result, LoginManager.getInstance().isLogin());
        assertEquals("200 " + user.userName, result);
        assertFalse(user.oauthToken.isEmpty());
    }

    @Test
    public void operatorFailureReachesTheListenerWithItsMessage() {
        CtAuth.getInstance().setFailure(-8001, "运营商认证失败");

        loginThroughOperatorPage();

        assertEquals("-8001 运营商认证失败", result);
        assertFalse(LoginManager.getInstance().isLogin());
    }
}
