package com.lanvelor.fnsdk.tool.fk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.platform.FNAdapterFake;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.fk.config.FkConfig;
import app.fk.config.FkManager;

@RunWith(RobolectricTestRunner.class)
public class FNToolAdapterTest {

    private static String fkEvent() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fnsdk_log2")) {
            if (item.msg.startsWith("fk event ")) {
                return item.msg;
            }
        }
        return null;
    }

    @Test
    public void enteringTheGameSendsTheEncryptedDeviceData() throws Exception {
        FNAdapterFake.reset("Fake");
        SsjjFNSDK sdk = SsjjFNSDK.getInstance();
        // the server's fk config is encoded and stays closed here; the test opens it as a decoded one would
        FkManager.getInstance().parseConfig("{}");
        Field f = FkManager.class.getDeclaredField("config");
        f.setAccessible(true);
        ((FkConfig) f.get(FkManager.getInstance())).state = 1;

        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(act, null);
        sdk.logEnterGame("r1", "role", "3", "s1", "server");

        String event = null;
        for (int i = 0; i < 600 && event == null; i++) {
            Thread.sleep(50);
            event = fkEvent();
        }
        assertTrue(String.valueOf(event), event != null && event.matches("fk event \\{\"fpd\":\"[A-Za-z0-9+/=\\\\n]{40,}\"\\}"));
    }
}
