package com.lanvelor.fnsdk.tool.fk;

import static org.junit.Assert.assertTrue;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.platform.FreshCore;
import com.welvaren.xutils.PendingRequests;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.fk.config.FkConfig;
import app.fk.config.FkManager;

@RunWith(RobolectricTestRunner.class)
public class FNToolAdapterTest {

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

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
        FreshCore.resetPlatform();
        SsjjFNSDK sdk = SsjjFNSDK.getInstance();
        // the server's fk config is encoded and stays closed here; the test opens it as a decoded one would
        FkManager.getInstance().parseConfig("{}");
        Field f = FkManager.class.getDeclaredField("config");
        f.setAccessible(true);
        ((FkConfig) f.get(FkManager.getInstance())).state = 1;

        FreshCore.init();
        sdk.logEnterGame("r1", "role", "3", "s1", "server");

        String event = null;
        for (int i = 0; i < 600 && event == null; i++) {
            Thread.sleep(50);
            event = fkEvent();
        }
        assertTrue(String.valueOf(event), event != null && event.matches("fk event \\{\"fpd\":\"[A-Za-z0-9+/=\\\\n]{40,}\"\\}"));
    }
}
