package com.welvaren.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.lanvelor.common.bgp2.flow.BgpClient;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.stub.ApiServer;
import com.welvaren.xutils.PendingRequests;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BgpMgrTest {

    private String result;

    @After
    public void restoreSetting() throws Exception {
        PendingRequests.settle();
        System.clearProperty(LoginManager.API_BACKUP_SETTING);
        ApiServer.start();
    }

    @Test
    public void anApiCallWhoseMainHostIsDownSucceedsThroughTheBackupHost() throws Exception {
        String backup = ApiServer.start().baseUrl();
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(ApiServer.SETTING, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        System.setProperty(LoginManager.API_BACKUP_SETTING, backup);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Welvaren.getInstance().init(activity, "10001", "", new WelvarenDialogListener() {
            public void onComplete(Bundle values) { result = "config " + values.getString("sdkpay_type"); }
            public void onWelvarenException(WelvarenException e) { result = "failed " + e.getMessage(); }
            public void onError(DialogError e) { result = "error"; }
            public void onCancel() { result = "cancel"; }
        });
        for (int i = 0; i < 1500 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("config 0", result);
        // later calls go to the backup host straight away
        String mainHost = Uri.parse(LoginManager.API_BASE_URL).getAuthority();
        assertEquals(Uri.parse(backup).getAuthority(), BgpClient.getValidCacheHost(mainHost));
    }
}
