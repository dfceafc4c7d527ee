package com.lanvelor.common.bgp2.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lanvelor.common.bgp.HostEntry;
import com.lanvelor.common.bgp.SsjjBgp;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BgpClientTest {
    private HttpServer backup;
    private String mainHost, backupHost;
    private final BgpResponse[] answer = new BgpResponse[1];
    private final int[] code = new int[1];

    // A plain GET; no answer at all throws, as IBgpRequest asks.
    private final IBgpRequest http = url -> {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new BgpResponse(c.getResponseCode(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    };

    @Before
    public void setUp() throws Exception {
        backup = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backup.createContext("/ping", exchange -> {
            byte[] body = "pong".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        backup.start();
        // a port that was free a moment ago refuses connections
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            mainHost = "127.0.0.1:" + s.getLocalPort();
        }
        backupHost = "127.0.0.1:" + backup.getAddress().getPort();
        SsjjBgp.init(RuntimeEnvironment.getApplication())
                .config(new HostEntry.Builder().mainHost(mainHost).addBgp(backupHost).build());
    }

    @After
    public void tearDown() {
        backup.stop(0);
    }

    private void ping() {
        BgpClient.request(new BgpParam("http://" + mainHost + "/ping").isNeedAsyncRequest(false),
                (c, msg, response) -> {
                    code[0] = c;
                    answer[0] = response;
                }, http);
    }

    @Test
    public void mainHostDownGoesThroughTheBackupHostAndKeepsIt() {
        ping();

        assertEquals(200, code[0]);
        assertEquals("pong", answer[0].data);
        assertEquals(backupHost, BgpClient.getValidCacheHost(mainHost));
    }

    @Test
    public void allHostsDownAnswersAFailureWithAResponse() {
        backup.stop(0);

        ping();

        assertEquals(-1, code[0]);
        assertNotNull(answer[0]);
    }
}
