package com.lanvelor.fnsdk.core.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvelor.fnsdk.core.listener.FNEventManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FNHttpTest {

    private final List<String> log = new ArrayList<>();

    private void waitFor(int entries) throws InterruptedException {
        for (int i = 0; i < 1500 && log.size() < entries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void getSendsParamsAndAnswersOnMainThread() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cfg", exchange -> {
            byte[] body = ("got " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            FNHttp.create().url("http://127.0.0.1:" + server.getAddress().getPort() + "/cfg").method("GET")
                    .addParam("fpd", "a b").connTimeout(2000).readTimeout(2000)
                    .afterRequestAsync(r -> {
                        log.add("after main=" + (Looper.myLooper() == Looper.getMainLooper()));
                        return r;
                    })
                    .onResponse(r -> log.add(r.httpCode + " " + r.data + " main=" + (Looper.myLooper() == Looper.getMainLooper())))
                    .exec(RuntimeEnvironment.getApplication());
            waitFor(2);
            assertEquals(List.of("after main=false", "200 got fpd=a+b main=true"), log);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedRequestFiresNetErr() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gone";
        server.start();
        server.stop(0);
        FNEventManager.getInstance().addObserver(new String[]{"net_err"},
                (code, name, p) -> log.add("net_err " + p.get("url") + " " + p.get("eventState")));
        FNHttp.create().url(url).connTimeout(2000).onResponse(r -> log.add("response " + r.httpCode + " " + r.data))
                .exec(RuntimeEnvironment.getApplication());
        waitFor(2);
        assertEquals("net_err " + url + " 0", log.get(0));
        assertEquals("response -1 null", log.get(1));
    }
}
