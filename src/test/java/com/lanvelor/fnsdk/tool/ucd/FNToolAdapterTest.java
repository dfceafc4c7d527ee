package com.lanvelor.fnsdk.tool.ucd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.platform.FreshCore;
import com.welvaren.xutils.PendingRequests;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FNToolAdapterTest {

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Test
    public void openAndLoginEventsGoOutWithTheConfiguredKey() throws Exception {
        FreshCore.resetPlatform();
        SsjjFNSDK sdk = SsjjFNSDK.getInstance();
        Activity act = FreshCore.init(); // the demo's fnsdk_cfg.json names no analytics key
        // the settings getCfgData answers (the shipped fnsdk_cfg.json in a game build)
        Field cfg = SsjjFNSDK.class.getDeclaredField("mCfgJson");
        cfg.setAccessible(true);
        cfg.set(sdk, "{\"sk\":\"key-7\"}");
        new FNToolAdapter().init(act, null);
        sdk.logLoginFinish("u1");

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fnsdk_log2")) {
            if (item.msg.startsWith("custom event=ucd ")) {
                events.add(item.msg.replaceAll(".*\"eventname\":\"(\\w+)\".*\"eventvalue\":\"(sk:[^|]*)\\|.*", "$1 $2"));
            }
        }
        assertEquals(List.of("open sk:key-7", "login sk:key-7"), events);
    }
}
