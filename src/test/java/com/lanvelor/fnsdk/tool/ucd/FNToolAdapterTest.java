package com.lanvelor.fnsdk.tool.ucd;

import static org.junit.Assert.assertEquals;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.platform.FreshCore;
import com.welvaren.xutils.PendingRequests;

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
        FreshCore.init(); // getCfgData answers the settings the app ships (assets/fnsdk_cfg.json)
        sdk.logLoginFinish("u1");

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fnsdk_log2")) {
            if (item.msg.startsWith("custom event=ucd ")) {
                events.add(item.msg.replaceAll(".*\"eventname\":\"(\\w+)\".*\"eventvalue\":\"(sk:[^|]*)\\|.*", "$1 $2"));
            }
        }
        assertEquals(List.of("open sk:fnsdk-demo-sk", "login sk:fnsdk-demo-sk"), events);
    }
}
