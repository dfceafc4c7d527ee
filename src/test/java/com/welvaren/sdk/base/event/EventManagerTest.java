package com.welvaren.sdk.base.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.stub.ApiServer;
import com.welvaren.xutils.PendingRequests;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Test
    public void eventsReachTheCollectorInBatchesOfTwenty() throws Exception {
        ApiServer server = ApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        WelvarenSDK.getInstance().init(context, "30001", "key");
        int before = server.events().size();

        // fewer than 20 events may wait from earlier work, so 20 more cross one batch boundary
        for (int i = 0; i < 20; i++) {
            EventManager.recordEvent(context, "pay", "step" + i, "v" + i);
        }
        for (int i = 0; i < 1500 && server.events().size() < before + 20; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);

        assertEquals(before + 20, server.events().size());
        int ours = 0;
        for (JSONObject event : server.events().subList(before, before + 20)) {
            if ("pay".equals(event.getString("id")) && event.getString("n").startsWith("step")) {
                assertEquals("v" + event.getString("n").substring(4), event.getString("v"));
                ours++;
            }
        }
        assertTrue(ours > 0);
    }

    /** records one event and waits until it is stored, so that a flush after it finds it */
    private static void recordAndAwait(Context context, String name) throws Exception {
        EventManager.recordEvent(context, "pay", name, "v");
        for (int i = 0; i < 100 && !new SharedPrefsEventStore().loadEvents(context).toString().contains(name); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void flushSendsEventsOutsideABatchAlsoAfterTwoFlushesInARow() throws Exception {
        ApiServer server = ApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        WelvarenSDK.getInstance().init(context, "30001", "key");

        recordAndAwait(context, "flushed1");
        EventManager.flush(context);
        EventManager.flush(context);
        recordAndAwait(context, "flushed2");
        EventManager.flush(context);
        for (int i = 0; i < 250 && !server.events().toString().contains("\"n\":\"flushed2\""); i++) {
            Thread.sleep(20);
        }

        String sent = server.events().toString();
        assertTrue(sent, sent.contains("\"n\":\"flushed1\"") && sent.contains("\"n\":\"flushed2\""));
    }
}
