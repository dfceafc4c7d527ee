package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.net.AccountExtInfo;
import com.welvaren.stub.ApiServer;
import com.welvaren.xutils.PendingRequests;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceLoginTaskTest {

    private Context context;
    private JSONObject account;
    private String error;

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Before
    public void setUp() {
        ApiServer.start();
        context = RuntimeEnvironment.getApplication();
        WelvarenSDK.getInstance().init(context, "20001", "key");
    }

    @Test
    public void deviceLoginGivesTheDevicesGuestAccountWhichBecomesTheSession() throws Exception {
        JSONObject first = login();
        assertEquals("1", first.getString("isTempAccount"));
        assertEquals(1, first.getInt("is_new_reg"));

        AccountExtInfo info = AccountExtInfo.fromJson(first);
        LoginManager.getInstance().setCurrentUser(context, info);
        assertTrue(LoginManager.getInstance().isLogin());
        assertTrue(LoginManager.getInstance().getUserInfo().isTempUser());
        assertEquals(info.accessToken, LoginManager.getInstance().getCurrentUser().oauthToken);

        // the same device logs in to the same account again, and the account list keeps one entry
        // (after the 100 ms the task lets HttpUtils serve the same GET from its cache)
        Thread.sleep(150);
        JSONObject second = login();
        assertEquals(first.getString("suid"), second.getString("suid"));
        assertEquals(0, second.getInt("is_new_reg"));
        LoginManager.getInstance().setCurrentUser(context, AccountExtInfo.fromJson(second));
        assertEquals(1, LoginManager.getInstance().getAccountList().size());
    }

    private JSONObject login() throws InterruptedException {
        account = null;
        error = null;
        new DeviceLoginTask(context, new DeviceLoginTask.Listener() {
            @Override public void onFailure(String e) { error = e; }
            @Override public void onSuccess(JSONObject json) { account = json; }
        }).start();
        for (int i = 0; i < 1500 && account == null && error == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(error, account);
        return account;
    }
}
