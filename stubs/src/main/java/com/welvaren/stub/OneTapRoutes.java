// Stand-in routes for the one-tap login library's server calls (cn.m4399.login.union), part of
// the local stand-in of the platform's HTTP API:
//   GET  onetap/config?client_id=  the client's operator key, secret and login api
//                                  (all empty for an empty client id)
//   POST onetap/login              checks the request's sign and the operator's codes, answers
//                                  the account of the client on this device (or of the chosen
//                                  username) with fresh tokens
package com.welvaren.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class OneTapRoutes {
    private OneTapRoutes() {
    }

    public static void register(HttpServer server) {
        server.createContext("/onetap/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                config(exchange);
            }
        });
        server.createContext("/onetap/login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                login(exchange);
            }
        });
    }

    static void config(HttpExchange exchange) throws IOException {
        final String clientId = value(parse(exchange.getRequestURI().getRawQuery()), "client_id");
        final boolean known = !clientId.isEmpty();
        final String host = exchange.getRequestHeaders().getFirst("Host");
        send(exchange, "{\"code\":0,\"message\":\"success\",\"result\":{"
                + "\"ct_key\":\"" + (known ? "ck" + md5(clientId).substring(0, 16) : "") + "\","
                + "\"ct_secret\":\"" + (known ? md5("secret" + clientId) : "") + "\","
                + "\"ct_api\":\"" + (known ? "http://" + host + "/onetap/login" : "") + "\"}}");
    }

    static void login(HttpExchange exchange) throws IOException {
        final Map<String, String> p = parse(body(exchange));
        final String accessCode = value(p, "accessCode"), authCode = value(p, "authCode");
        final String clientId = value(p, "clientId"), packageName = value(p, "packageName");
        final String username = value(p, "username");
        final String sign = md5(accessCode + authCode + clientId + packageName + value(p, "service") + username);
        if (!sign.equals(p.get("sign"))) {
            send(exchange, "{\"code\":403,\"message\":\"签名错误\"}");
        } else if (accessCode.isEmpty() || authCode.isEmpty()) {
            send(exchange, "{\"code\":401,\"message\":\"一键登录凭证无效\"}");
        } else {
            final String account = username.isEmpty() ? clientId + "@" + packageName : username;
            final String uid = String.valueOf(Long.parseLong(md5(account).substring(0, 8), 16));
            send(exchange, "{\"code\":0,\"message\":\"登录成功\",\"result\":{"
                    + "\"uid\":\"" + uid + "\","
                    + "\"access_token\":\"" + UUID.randomUUID() + "\","
                    + "\"refresh_token\":\"" + UUID.randomUUID() + "\","
                    + "\"register\":false}}");
        }
    }

    private static String value(Map<String, String> params, String key) {
        final String value = params.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> parse(String form) {
        final Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            final int eq = pair.indexOf('=');
            final String key = eq < 0 ? pair : pair.substring(0, eq);
            final String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String body(HttpExchange exchange) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            final byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        final byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String s) {
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
