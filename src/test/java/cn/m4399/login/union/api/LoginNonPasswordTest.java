package cn.m4399.login.union.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ui.AuthActivity;
import cn.m4399.login.union.R;

import com.sun.net.httpserver.HttpServer;
import com.welvaren.stub.OneTapRoutes;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginNonPasswordTest {
    private HttpServer server;
    private Activity host;
    private long code = Long.MIN_VALUE;
    private String msg;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        OneTapRoutes.register(server);
        server.start();
        System.setProperty("welvaren.api.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        CtAuth.getInstance().setFailure(0, null);
        host = Robolectric.buildActivity(Activity.class).setup().get();

        final long[] init = {Long.MIN_VALUE};
        LoginNonPassword.init(new Options().appContext(host.getApplicationContext()),
                new Client().withId("cid1"), (c, m) -> init[0] = c);
        waitFor(() -> init[0] != Long.MIN_VALUE);
        assertEquals(0, init[0]);
    }

    @After
    public void tearDown() {
        LoginNonPassword.destruct();
        System.clearProperty("welvaren.api.base");
        server.stop(0);
    }

    /** Taps login on the operator's page and waits for the result. */
    private AuthActivity loginThroughAuthPage() {
        return loginThroughAuthPage(null);
    }

    private AuthActivity loginThroughAuthPage(AccountNegotiation negotiation) {
        LoginNonPassword.login(host, (c, m, u) -> {
            code = c;
            msg = m;
            user = u;
        }, negotiation, new LoginUiModel().privacyChecked(true));
        final Intent started = shadowOf(host).getNextStartedActivity();
        final AuthActivity page = Robolectric.buildActivity(AuthActivity.class, started).setup().get();
        page.findViewById(R.id.ct_account_login_btn).performClick();
        waitFor(() -> code != Long.MIN_VALUE);
        return page;
    }

    @Test
    public void loginReturnsTheServersUserAndClosesThePage() {
        final AuthActivity page = loginThroughAuthPage();

        assertEquals(msg, 0, code);
        assertFalse(user.uid().isEmpty());
        assertFalse(user.accessToken().isEmpty());
        assertTrue(page.isFinishing());
    }

    @Test
    public void operatorFailureGivesItsCodeAndMessage() {
        CtAuth.getInstance().setFailure(-8001, "运营商认证失败");

        loginThroughAuthPage();

        assertEquals(-8001, code);
        assertEquals("运营商认证失败", msg);
        assertNull(user);
    }

    @Test
    public void severalAccountsLetTheUserPickOne() {
        // the server knows two accounts of the phone until one is chosen by name
        server.removeContext("/onetap/login");
        server.createContext("/onetap/login", exchange -> {
            final String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            final byte[] body = (form.contains("username=bob") ?
                    "{\"code\":0,\"result\":{\"uid\":\"42\",\"access_token\":\"t\"}}" :
                    "{\"code\":100001,\"message\":\"pick\",\"result\":{\"accounts\":["
                            + "{\"uid\":\"41\",\"username\":\"alice\"},{\"uid\":\"42\",\"username\":\"bob\"}]}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });

        loginThroughAuthPage((m, candidates) -> ((AccountCandidate) candidates.get(1)).onSelected());

        assertEquals(msg, 0, code);
        assertEquals("42", user.uid());
    }

    @Test
    public void emptyOrNonJsonOperatorAnswerIsNoSuccess() throws Exception {
        // the operator SDK's answer as the telecom login parses it (the stand-in always answers JSON)
        final Method parse = Class.forName("app.login.ui.CtLoginResult").getDeclaredMethod("parse", String.class);
        final Method isSuccess = parse.getReturnType().getDeclaredMethod("isSuccess");
        parse.setAccessible(true);
        isSuccess.setAccessible(true);
        for (String answer : new String[]{"", "<html>502 Bad Gateway</html>"}) {
            assertFalse(answer, (Boolean) isSuccess.invoke(parse.invoke(null, answer)));
        }
    }

    private static void waitFor(BooleanSupplier done) {
        final long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
