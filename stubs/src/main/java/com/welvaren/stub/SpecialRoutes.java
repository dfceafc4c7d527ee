/*
 * Stand-in for the platform API's picture upload and QR-code login (see ApiServer). Replies are
 * {"code":200,"msg":...,"result":{...}}, or another code with the reason in msg:
 *   POST service/picture/upload?oauth_token=   body: the picture's bytes, typed by Content-Type;
 *                                      keeps it and answers its address (result.url)
 *   GET  picture/<name>                the picture uploaded under that address
 *   GET  qrcode/new                    a fresh code, as a PC login page would show it:
 *                                      result.code and result.url (the address the QR code holds)
 *   GET  qrcode/state?code=            what the PC page polls: result.state (waiting, scanned,
 *                                      logged_in) and result.uid of the account
 *   GET  service/qrcode/scan?code=&oauth_token=     the logged-in account scanned the code
 *   GET  service/qrcode/confirm?code=&oauth_token=  the account that scanned it logs the page in
 * A code lives five minutes. Pictures and codes live as long as the JVM.
 */
package com.welvaren.stub;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class SpecialRoutes {

    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    /** A QR code a PC page showed. */
    private static final class QrCode {
        final long created = System.currentTimeMillis();
        String state = "waiting";
        String uid = "";
    }

    private static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<String, byte[]>();
    private static final Map<String, String> PICTURE_TYPES = new ConcurrentHashMap<String, String>();
    private static final Map<String, QrCode> CODES = new ConcurrentHashMap<String, QrCode>();

    private SpecialRoutes() {
    }

    static void register(final ApiServer server, HttpServer http) {
        http.createContext("/service/picture/upload", exchange -> {
            Map<String, String> params = new LinkedHashMap<String, String>();
            ApiServer.parseQuery(exchange.getRequestURI().getRawQuery(), params);
            byte[] picture = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            ApiServer.Account account = server.accountByToken(params.getOrDefault("oauth_token", ""));
            JSONObject reply;
            if (account == null) {
                reply = reply(401, "请先登录");
            } else if (picture.length == 0) {
                reply = reply(400, "图片为空");
            } else {
                String name = account.uid + "_" + UUID.randomUUID().toString().replace("-", "")
                        + ("image/jpeg".equals(type) ? ".jpg" : "image/png".equals(type) ? ".png" : "");
                PICTURES.put(name, picture);
                PICTURE_TYPES.put(name, type == null ? "application/octet-stream" : type);
                reply = reply(200, "ok", "url", server.baseUrl() + "picture/" + name);
            }
            ToolRoutes.send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/picture/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/picture/".length());
            byte[] picture = PICTURES.get(name);
            if (picture == null) {
                ToolRoutes.send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                ToolRoutes.send(exchange, 200, PICTURE_TYPES.get(name), picture);
            }
        });

        server.route("qrcode/new", request -> {
            String code = UUID.randomUUID().toString().replace("-", "");
            CODES.put(code, new QrCode());
            return ApiServer.Response.json(reply(200, "ok", "code", code,
                    "url", server.baseUrl() + "qrcode/login?p=" + code));
        });
        server.route("qrcode/state", request -> {
            QrCode qr = CODES.get(request.param("code"));
            return ApiServer.Response.json(qr == null ? reply(404, "二维码不存在")
                    : reply(200, "ok", "state", qr.state, "uid", qr.uid));
        });
        server.route("service/qrcode/scan", request -> {
            ApiServer.Account account = server.accountByToken(request.param("oauth_token"));
            QrCode qr = CODES.get(request.param("code"));
            String refused = refusal(account, qr);
            if (refused == null && !"waiting".equals(qr.state)) {
                refused = "二维码已被使用";
            }
            if (refused != null) {
                return ApiServer.Response.json(reply(400, refused));
            }
            qr.state = "scanned";
            qr.uid = account.uid;
            return ApiServer.Response.json(reply(200, "扫码成功，请确认登录"));
        });
        server.route("service/qrcode/confirm", request -> {
            ApiServer.Account account = server.accountByToken(request.param("oauth_token"));
            QrCode qr = CODES.get(request.param("code"));
            String refused = refusal(account, qr);
            if (refused == null && !("scanned".equals(qr.state) && qr.uid.equals(account.uid))) {
                refused = "请先扫描二维码";
            }
            if (refused != null) {
                return ApiServer.Response.json(reply(400, refused));
            }
            qr.state = "logged_in";
            return ApiServer.Response.json(reply(200, "登录成功"));
        });
    }

    /** Why nobody may use the code, or null. */
    private static String refusal(ApiServer.Account account, QrCode qr) {
        if (account == null) {
            return "请先登录";
        }
        if (qr == null) {
            return "二维码无效";
        }
        if (System.currentTimeMillis() - qr.created > CODE_LIFETIME_MS) {
            return "二维码已过期，请刷新后重试";
        }
        return null;
    }

    /** The reply; names and values after msg, when given, make its result. */
    private static JSONObject reply(int code, String msg, String... result) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            if (result.length > 0) {
                JSONObject values = new JSONObject();
                for (int i = 0; i + 1 < result.length; i += 2) {
                    values.put(result[i], result[i + 1]);
                }
                json.put("result", values);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
