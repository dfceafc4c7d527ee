package com.welvaren.sdk.base.login.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.welvaren.sdk.base.login.third.ThirdLoginManagerTest.choose;
import static com.welvaren.sdk.base.login.third.ThirdLoginManagerTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ui.AuthActivity;

import com.fx.ddxq_hykb.R;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginManagerTest {
    private Activity host;
    private final ThirdLoginManagerTest.GameListener game = new ThirdLoginManagerTest.GameListener();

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
        LoginManager.getInstance().login(host, game);
    }

    /** Chooses one-tap login on the login screen, taps login on the operator's page (agreement ticked). */
    private void loginThroughOperatorPage() {
        choose("一键登录");
        Intent started = shadowOf(host).getNextStartedActivity();
        AuthActivity page = Robolectric.buildActivity(AuthActivity.class, started).setup().get();
        ((CheckBox) page.findViewById(R.id.ct_auth_privacy_checkbox)).setChecked(true);
        page.findViewById(R.id.ct_account_login_btn).performClick();
    }

    @Test
    public void oneTapLoginThroughTheOperatorEndsWithTheUserInTheSession() {
        loginThroughOperatorPage();

        waitFor(() -> game.result != null);
        LoginManager.UserInfo user = LoginManager.getInstance().getCurrentUser();
        assertEquals("login " + user.userName, game.result);
        assertFalse(user.oauthToken.isEmpty());
    }

    @Test
    public void operatorFailureReachesTheListenerWithItsMessage() {
        CtAuth.getInstance().setFailure(-8001, "运营商认证失败");

        loginThroughOperatorPage();

        waitFor(() -> "运营商认证失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginManager.getInstance().isLogin());
    }
}
