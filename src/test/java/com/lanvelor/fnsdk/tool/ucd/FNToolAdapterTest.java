package com.lanvelor.fnsdk.tool.ucd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.platform.FNAdapterFake;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FNToolAdapterTest {

    @Test
    public void openAndLoginEventsGoOutWithTheConfiguredKey() throws Exception {
        FNAdapterFake.reset("Fake");
        SsjjFNSDK sdk = SsjjFNSDK.getInstance();
        // getCfgData answers the settings the app ships (assets/fnsdk_cfg.json)

        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(act, null);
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
