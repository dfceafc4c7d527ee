package com.welvaren.sdk.base.event;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.stub.ApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

    @Test
    public void everyTwentiethEventSendsTheBatchToTheCollector() throws Exception {
        ApiServer server = ApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        WelvarenSDK.getInstance().init(context, "30001", "key");
        int before = server.events().size();

        for (int i = 0; i < 19; i++) {
            EventManager.recordEvent(context, "pay", "step" + i, "");
        }
        Thread.sleep(300);
        assertEquals("no batch before the 20th event", before, server.events().size());

        EventManager.recordEvent(context, "pay", "step19", "done");
        for (int i = 0; i < 250 && server.events().size() < before + 20; i++) {
            Thread.sleep(20);
        }
        assertEquals(before + 20, server.events().size());
        // three record threads share the lock, so the batch order is not the call order
        JSONObject last = null;
        for (JSONObject event : server.events().subList(before, before + 20)) {
            if ("step19".equals(event.getString("n"))) {
                last = event;
            }
        }
        assertEquals("pay", last.getString("id"));
        assertEquals("done", last.getString("v"));
    }
}
