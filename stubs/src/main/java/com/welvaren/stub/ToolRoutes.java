/*
 * Stand-in routes for the SDK tools' servers, which cannot be reached from here: the voice file
 * server (voice/upload, voice/download), the crash log collector (crashcatch/upload), the voice
 * chat signature service (sdk/api/tencent_voice/get_user_sig) and the speech-to-text service
 * (speech/token, speech/asr). They keep what they receive in memory for the life of the JVM and
 * check no signatures. The speech service has no recogniser: it checks the request and the audio
 * and answers with the service's error codes.
 *
 * Use: ToolRoutes.register(server) on a JDK HttpServer (ApiServer does it; a test may start a bare
 * server), then point the tools at it (the system property welvaren.api.base or their config).
 */
package com.welvaren.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ToolRoutes {

    private static final String JSON = "application/json;charset=utf-8";
    private static final String SECRET = UUID.randomUUID().toString();

    private static final Map<String, byte[]> voices = new ConcurrentHashMap<String, byte[]>();
    private static final List<Map<String, String>> crashLogs = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private static final Set<String> speechTokens = ConcurrentHashMap.newKeySet();

    private ToolRoutes() {
    }

    public static void register(HttpServer server) {
        server.createContext("/voice", ToolRoutes::voice);
        server.createContext("/crashcatch/upload", exchange -> {
            Map<String, String> p = params(exchange, body(exchange));
            JSONObject ret = new JSONObject();
            if (p.getOrDefault("log", "").isEmpty()) {
                put(ret, "code", 1);
                put(ret, "msg", "empty log");
            } else {
                crashLogs.add(p);
                put(ret, "code", 0);
                put(ret, "msg", "ok");
            }
            send(exchange, 200, JSON, ret.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/sdk/api/tencent_voice/get_user_sig", exchange -> {
            Map<String, String> p = params(exchange, body(exchange));
            JSONObject ret = new JSONObject();
            String uid = p.getOrDefault("uid", "");
            if (uid.isEmpty()) {
                put(ret, "code", 301);
                put(ret, "msg", "uid is empty");
            } else {
                JSONObject data = new JSONObject();
                put(data, "userSig", sign(p.getOrDefault("fngid", "") + "|" + p.getOrDefault("fnpid", "") + "|" + uid));
                put(ret, "code", 300);
                put(ret, "data", data);
            }
            send(exchange, 200, JSON, ret.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/speech/token", exchange -> {
            Map<String, String> p = params(exchange, body(exchange));
            JSONObject ret = new JSONObject();
            if (!"client_credentials".equals(p.get("grant_type")) || p.getOrDefault("client_id", "").isEmpty()
                    || p.getOrDefault("client_secret", "").isEmpty()) {
                put(ret, "error", "invalid_client");
                put(ret, "error_description", "unknown client id");
                send(exchange, 401, JSON, ret.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            String token = sign(p.get("client_id") + "|" + UUID.randomUUID());
            speechTokens.add(token);
            put(ret, "access_token", token);
            put(ret, "expires_in", 2592000);
            send(exchange, 200, JSON, ret.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/speech/asr", exchange -> {
            JSONObject ret = new JSONObject();
            try {
                JSONObject req = new JSONObject(new String(body(exchange), StandardCharsets.UTF_8));
                byte[] speech = Base64.getDecoder().decode(req.optString("speech", ""));
                if (!speechTokens.contains(req.optString("token"))) {
                    put(ret, "err_no", 3302);
                    put(ret, "err_msg", "authentication failed");
                } else if (speech.length == 0 || speech.length != req.optInt("len", -1)) {
                    put(ret, "err_no", 3300);
                    put(ret, "err_msg", "speech is empty or len does not match");
                } else if (silent(speech)) {
                    put(ret, "err_no", 3301);
                    put(ret, "err_msg", "speech quality error: no voice in the audio");
                } else {
                    put(ret, "err_no", 3307);
                    put(ret, "err_msg", "recognition error: no recogniser on this server");
                }
            } catch (Exception e) {
                put(ret, "err_no", 3300);
                put(ret, "err_msg", "bad request: " + e.getMessage());
            }
            send(exchange, 200, JSON, ret.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The crash logs received so far, each with its form fields (info, name, launch, log). */
    public static List<Map<String, String>> crashLogs() {
        return crashLogs;
    }

    private static void voice(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject ret = new JSONObject();
        if (path.endsWith("/upload")) {
            Map<String, String> p = params(exchange, new byte[0]);
            byte[] file = filePart(exchange.getRequestHeaders().getFirst("Content-Type"), body(exchange));
            String vcode = p.getOrDefault("vcode", "");
            if (file == null || file.length == 0) {
                put(ret, "err_no", 1);
                put(ret, "msg", "no voice file");
            } else if (vcode.isEmpty() || p.getOrDefault("user_id", "").isEmpty()) {
                put(ret, "err_no", 2);
                put(ret, "msg", "vcode and user_id are required");
            } else {
                voices.put(vcode, file);
                put(ret, "err_no", 0);
                put(ret, "msg", "");
                put(ret, "vcode", vcode);
            }
        } else if (path.endsWith("/download")) {
            byte[] file = voices.get(params(exchange, new byte[0]).getOrDefault("vcode", ""));
            if (file != null) {
                send(exchange, 200, "application/octet-stream", file);
                return;
            }
            put(ret, "err_no", 404);
            put(ret, "msg", "voice not found");
        } else {
            send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, JSON, ret.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The bytes of the first part of a multipart body that carries a file name, or null. */
    private static byte[] filePart(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] delimiter = ("--" + contentType.substring(b + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                return null;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            int next = indexOf(body, ("\r\n" + new String(delimiter, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), headerEnd);
            if (next < 0) {
                return null;
            }
            if (headers.contains("filename=")) {
                byte[] data = new byte[next - headerEnd - 4];
                System.arraycopy(body, headerEnd + 4, data, 0, data.length);
                return data;
            }
            start = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** 16-bit little-endian PCM (or any audio) whose bytes are all zero has no voice. */
    private static boolean silent(byte[] audio) {
        for (byte x : audio) {
            if (x != 0) {
                return false;
            }
        }
        return true;
    }

    private static String sign(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return Base64.getEncoder().encodeToString(md.digest((SECRET + "|" + text).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, String> p = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
