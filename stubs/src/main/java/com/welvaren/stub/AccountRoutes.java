/*
 * Stand-in for the platform API's account routes (see ApiServer): device (guest) login, token
 * auto-login, SMS codes and phone login. Replies use the shape the SDK reads:
 * {"code":300,"message":...,"result":{account}} for a login, {"code":1,"data":{...}} for an SMS.
 * The SMS "sent" is printed to standard output, as a development gateway would.
 */
package com.welvaren.stub;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AccountRoutes {

    /** An SMS code the server sent. */
    static final class Verification {
        String phone;
        String type;
        String code;
        boolean used;
    }

    private static final Map<String, Verification> VERIFICATIONS = new ConcurrentHashMap<String, Verification>();

    private AccountRoutes() {
    }

    /** The code of the last SMS sent to the phone, or null. */
    static String lastSmsCode(String phone) {
        String code = null;
        for (Verification v : VERIFICATIONS.values()) {
            if (v.phone.equals(phone) && !v.used) {
                code = v.code;
            }
        }
        return code;
    }

    static void register(final ApiServer server) {
        // oauth2/temp_login: the guest account of client_id + device_id, made on first use
        server.route("oauth2/temp_login", request -> {
            String clientId = request.param("client_id");
            String deviceId = request.param("device_id");
            if (clientId.isEmpty() || deviceId.isEmpty()) {
                return login(400, "丢失参数", null, false);
            }
            ApiServer.Account account = server.accountByDevice(clientId, deviceId);
            boolean created = account == null;
            if (created) {
                account = server.registerAccount(clientId, null, true);
                account.deviceId = deviceId;
            } else {
                server.issueTokens(account);
            }
            return login(300, "ok", account, created);
        });

        // service/user/auto_login: the account of a stored autoStr, with fresh tokens
        server.route("service/user/auto_login", request -> {
            String autoStr = request.param("autoStr");
            if (autoStr.isEmpty()) {
                return login(400, "丢失参数", null, false);
            }
            ApiServer.Account account = server.accountByAutoStr(autoStr);
            if (account == null) {
                return login(404, "登录已失效，请重新登录", null, false);
            }
            server.issueTokens(account);
            return login(300, "ok", account, false);
        });

        // silence/api/get_sms: sends a code to the phone -> {code:1, data:{verification_id}}
        server.route("silence/api/get_sms", request -> {
            String phone = request.param("phone");
            JSONObject reply = new JSONObject();
            if (!phone.matches("1\\d{10}")) {
                reply.put("code", 0);
                reply.put("message", "手机号格式不正确");
                return ApiServer.Response.json(reply);
            }
            Verification v = new Verification();
            v.phone = phone;
            v.type = request.param("type");
            v.code = server.newSmsCode();
            String id = UUID.randomUUID().toString().replace("-", "");
            VERIFICATIONS.put(id, v);
            System.out.println("[ApiServer] SMS to " + phone + ": 验证码 " + v.code);
            reply.put("code", 1);
            reply.put("data", new JSONObject().put("verification_id", id));
            return ApiServer.Response.json(reply);
        });

        // oauth2/silence_login: phone login with an SMS code; a new phone gets a new account
        server.route("oauth2/silence_login", request -> {
            Verification v = VERIFICATIONS.get(request.param("verification_id"));
            if (v == null || v.used) {
                return login(400, "请先获取验证码", null, false);
            }
            if (!v.code.equals(request.param("verification_code"))) {
                return login(401, "验证码错误", null, false);
            }
            v.used = true;
            ApiServer.Account account = server.accountByPhone(v.phone);
            boolean created = account == null;
            if (created) {
                account = server.registerAccount(request.param("client_id"),
                        "手机用户" + v.phone.substring(7), false);
                account.phone = v.phone;
            } else {
                server.issueTokens(account);
            }
            return login(300, "ok", account, created);
        });
    }

    private static ApiServer.Response login(int code, String message, ApiServer.Account account, boolean created)
            throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("result", account == null ? new JSONObject() : account.toJson(created));
        return ApiServer.Response.json(reply);
    }
}
