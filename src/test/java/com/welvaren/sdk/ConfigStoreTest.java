package com.welvaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.stub.ApiServer;
import com.welvaren.xutils.PendingRequests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    private Bundle config;
    private String error;

    private final WelvarenDialogListener listener = new WelvarenDialogListener() {
        @Override public void onComplete(Bundle values) { config = values; }
        @Override public void onWelvarenException(WelvarenException e) { error = e.getMessage(); }
        @Override public void onError(DialogError e) { }
        @Override public void onCancel() { }
    };

    @After
    public void pointBackAtServer() throws Exception {
        PendingRequests.settle();
        ApiServer.start();
        LoginManager.loadBaseUrls();
    }

    @Test
    public void initLoadsTheServerConfigIntoTheSdk() throws Exception {
        ApiServer server = ApiServer.start();
        server.config().put("sdkpay_type", "1");
        WelvarenSDK.getInstance().init(RuntimeEnvironment.getApplication(), "10086", "key");

        ConfigStore.load(RuntimeEnvironment.getApplication(), listener);
        await();

        assertNotNull(error, config);
        assertEquals("1", WelvarenSDK.getPayType());
        assertTrue(LoginConfig2Probe.wxLogin());
        server.config().put("sdkpay_type", "0");
    }

    @Test
    public void unreachableServerIsReportedAsAFailure() throws Exception {
        int deadPort;
        try (ServerSocket s = new ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        System.setProperty(ApiServer.SETTING, "http://127.0.0.1:" + deadPort + "/");
        WelvarenSDK.getInstance().init(RuntimeEnvironment.getApplication(), "10086", "key");

        ConfigStore.load(RuntimeEnvironment.getApplication(), listener);
        await();

        // no config, and a message for the player instead of a crash
        assertEquals(null, config);
        assertTrue(error != null && error.length() > 0);
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 1500 && config == null && error == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** LoginConfig2 reads the same store. */
    private static final class LoginConfig2Probe {
        static boolean wxLogin() {
            return com.welvaren.sdk.base.login.LoginConfig2.isWxLoginEnabled();
        }
    }
}
