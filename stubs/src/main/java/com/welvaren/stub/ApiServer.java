/*
 * Stand-in for the platform's HTTP API (login, config, pay, real name, events), which cannot be
 * reached from here, and for the game's login server that checks its tokens (GameLoginRoutes).
 * A small JDK HTTP server on 127.0.0.1 that answers each path from the request
 * and from what it holds in memory: the accounts it registered, the tokens it issued, the SMS
 * codes it sent, and whatever the route files keep (orders, real-name data). It is not the
 * platform: it keeps no data beyond the JVM and checks no signatures.
 *
 * Use: ApiServer.start() (once per JVM; later calls return the same server) sets the system
 * property "welvaren.api.base" to http://127.0.0.1:PORT/, which the SDK reads for its base URLs.
 * Route files register themselves in the constructor, one line each.
 */
package com.welvaren.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class ApiServer {

    /** The system property the SDK reads for its API base URL. */
    public static final String SETTING = "welvaren.api.base";

    private static ApiServer instance;

    /** Answers one request of a registered path. */
    public interface Route {
        Response handle(Request request) throws Exception;
    }

    /** A request: its path (without slashes at the ends) and its query and form parameters. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;

        Request(String method, String path, Map<String, String> params, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
        }

        /** The parameter, or "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** An answer: status, content type and body. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final String body;

        public Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(JSONObject json) {
            return new Response(200, "application/json; charset=utf-8", json.toString());
        }

        public static Response text(String text) {
            return new Response(200, "text/plain; charset=utf-8", text);
        }
    }

    /** An account the server registered. */
    public static final class Account {
        public String suid;
        public String uid;
        public String username;
        public String clientId = "";
        public String deviceId = "";
        public String phone = "";
        public boolean temp;
        public String accessToken;
        public String autoStr;
        public String realName = "";
        public String idCard = "";
        public long created = System.currentTimeMillis() / 1000;

        /** The account as the SDK's login replies carry it ("result"). */
        public JSONObject toJson(boolean newlyRegistered) {
            JSONObject json = new JSONObject();
            try {
                json.put("suid", suid);
                json.put("uid", uid);
                json.put("username", username);
                json.put("access_token", accessToken);
                json.put("autoStr", autoStr);
                json.put("expires_in", "86400");
                json.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                json.put("isTempAccount", temp ? "1" : "0");
                json.put("bindPhone", phone);
                json.put("is_reg", 1);
                json.put("is_new_reg", newlyRegistered ? 1 : 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return json;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final List<Account> accounts = Collections.synchronizedList(new ArrayList<Account>());
    private final Map<String, String> config = new ConcurrentHashMap<String, String>();
    private final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final Random random = new Random();
    private int nextUid = 10001;

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", new Dispatcher());
        ConfigRoutes.register(this);
        AccountRoutes.register(this);
        EventRoutes.register(this);
        PayRoutes.register(this);
        RealNameRoutes.register(this);
        WebRoutes.register(this);
        OneTapRoutes.register(http);
        ThirdRoutes.register(this);
        ToolRoutes.register(http);
        GameLoginRoutes.register(this);
        SpecialRoutes.register(this, http);
    }

    /** Starts the server once per JVM and points the SDK at it. */
    public static synchronized ApiServer start() {
        if (instance == null) {
            try {
                instance = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the API stand-in", e);
            }
            instance.http.start();
        }
        System.setProperty(SETTING, instance.baseUrl());
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Registers the route of a path, e.g. "service/user/auto_login". */
    public void route(String path, Route route) {
        routes.put(normalize(path), route);
    }

    /** The SDK config that plugin/service/init_config sends; tests may change it. */
    public Map<String, String> config() {
        return config;
    }

    /** The events the collector received, in order. */
    public List<JSONObject> events() {
        return events;
    }

    // ---- accounts and tokens ----

    /** Registers a new account and issues its tokens. */
    public Account registerAccount(String clientId, String username, boolean temp) {
        Account account = new Account();
        synchronized (this) {
            account.uid = String.valueOf(nextUid++);
        }
        account.suid = "s" + account.uid;
        account.username = username != null ? username : "sy" + account.uid;
        account.clientId = clientId;
        account.temp = temp;
        issueTokens(account);
        accounts.add(account);
        return account;
    }

    /** New access token and auto-login string; the old ones stop working. */
    public void issueTokens(Account account) {
        account.accessToken = UUID.randomUUID().toString().replace("-", "");
        account.autoStr = UUID.randomUUID().toString().replace("-", "");
    }

    public Account accountByToken(String accessToken) {
        return find(a -> a.accessToken.equals(accessToken));
    }

    public Account accountByAutoStr(String autoStr) {
        return find(a -> a.autoStr.equals(autoStr));
    }

    public Account accountByDevice(String clientId, String deviceId) {
        return find(a -> a.temp && a.clientId.equals(clientId) && a.deviceId.equals(deviceId));
    }

    public Account accountByPhone(String phone) {
        return find(a -> a.phone.equals(phone));
    }

    /** The code of the last unused SMS the server sent to the phone (the SMS is printed), or null. */
    public String lastSmsCode(String phone) {
        return AccountRoutes.lastSmsCode(phone);
    }

    /** A six-digit code, as an SMS gateway would send it. */
    public String newSmsCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private Account find(java.util.function.Predicate<Account> test) {
        synchronized (accounts) {
            for (Account a : accounts) {
                if (test.test(a)) {
                    return a;
                }
            }
        }
        return null;
    }

    // ---- HTTP ----

    static String normalize(String path) {
        String p = path.replaceAll("/+", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private final class Dispatcher implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Response response;
            try {
                Map<String, String> params = new LinkedHashMap<String, String>();
                parseQuery(exchange.getRequestURI().getRawQuery(), params);
                String body = read(exchange.getRequestBody());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parseQuery(body, params);
                }
                Map<String, String> headers = new LinkedHashMap<String, String>();
                for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                    headers.put(h.getKey().toLowerCase(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
                }
                String path = normalize(exchange.getRequestURI().getPath());
                Route route = routes.get(path);
                response = route == null
                        ? new Response(404, "text/plain; charset=utf-8", "Not Found")
                        : route.handle(new Request(exchange.getRequestMethod(), path, params, headers));
            } catch (Exception e) {
                response = new Response(500, "text/plain; charset=utf-8", "Internal Server Error: " + e);
            }
            byte[] bytes = response.body.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            exchange.sendResponseHeaders(response.status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(name, value);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
