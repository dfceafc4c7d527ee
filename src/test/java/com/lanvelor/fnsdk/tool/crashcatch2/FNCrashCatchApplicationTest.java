package com.lanvelor.fnsdk.tool.crashcatch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvelor.fnsdk.tool.crashcatch2.third.CrashCatch;
import com.sun.net.httpserver.HttpServer;
import com.welvaren.stub.ApiServer;
import com.welvaren.stub.ToolRoutes;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FNCrashCatchApplicationTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ToolRoutes.register(server);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
        FNToolConfig.uploadUrl = "";
    }

    private static void crashInThread(String message) throws Exception {
        Thread t = new Thread(() -> {
            throw new IllegalStateException(message);
        }, "crashing");
        t.start();
        t.join(15000);
    }

    private static String reportEvent() {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fnsdk_log2")) {
            if (item.msg.contains("custom event=fncrash")) {
                found = item.msg;
            }
        }
        return found;
    }

    @Test
    public void uncaughtExceptionIsWrittenUploadedAndReported() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FNCrashCatchApplication);
        // no upload url set: the crash goes to the platform API's crash-upload route
        ApiServer.start();
        int before = ToolRoutes.crashLogs().size();

        crashInThread("boom in game loop");

        assertEquals(before + 1, ToolRoutes.crashLogs().size());
        Map<String, String> upload = ToolRoutes.crashLogs().get(before);
        assertTrue(upload.get("log"), upload.get("log").contains("java.lang.IllegalStateException: boom in game loop"));
        assertTrue(upload.get("name").endsWith("_java.crashcatch"));
        assertEquals("0", upload.get("launch"));
        // an uploaded log is deleted; the report says so
        assertEquals(0, CrashCatch.getJavaLogFiles().length);
        assertEquals("report_succ", FNCrashCatchApplication.getReportStatus());
        String event = reportEvent();
        assertTrue(event, event.contains("report_succ") && !event.contains("stacktrace"));
    }

    @Test
    public void failedUploadKeepsTheLogAndReportsTheStack() throws Exception {
        FNToolConfig.uploadUrl = base + "no/such/route";

        crashInThread("boom offline");

        File[] logs = CrashCatch.getJavaLogFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getParent().endsWith("crashcatch"));
        assertEquals("report_fail", FNCrashCatchApplication.getReportStatus());
        String event = reportEvent();
        assertTrue(event, event.contains("err_msg:fail") && event.contains("ret_code:1")
                && event.contains("stacktrace:java.lang.IllegalStateException: boom offline"));
    }

    @Test
    public void secondCrashReportsItsOwnUploadAfterASuccessfulOne() throws Exception {
        FNToolConfig.uploadUrl = base + "crashcatch/upload";
        crashInThread("boom first");
        assertEquals("report_succ", FNCrashCatchApplication.getReportStatus());

        FNToolConfig.uploadUrl = base + "no/such/route";
        crashInThread("boom second");
        String event = reportEvent();
        assertTrue(event, event.contains("report_fail") && event.contains("err_msg:fail"));
    }
}
