/*
 * Stand-in for the platform API's account routes (see ApiServer): device (guest) login, token
 * auto-login, SMS codes and phone login; the phone of an account (bind info, detect, bind, change by
 * unbind + rebind) and logout. Replies use the shape the SDK reads:
 * {"code":300,"message":...,"result":{account}} for a login, {"code":1,"data":{...}} for an SMS and
 * the phone routes ({"code":0,"message":...} when refused), a plain "1"/"0" for logout.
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
        /** The account whose phone an "unbind" code released. */
        ApiServer.Account unbound;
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

        // silence/api/detect_phone_num: is the phone bound to an account -> code 1 yes, 0 no
        server.route("silence/api/detect_phone_num", request -> {
            boolean used = server.accountByPhone(request.param("phone")) != null;
            return phoneReply(used ? 1 : 0, used ? "该手机号已绑定账号" : "该手机号未绑定账号", null);
        });

        // silence/user/bind_info: the phone bound to the token's account -> code 1 + bind_phone, 0 none
        server.route("silence/user/bind_info", request -> {
            ApiServer.Account account = server.accountByToken(request.param("oauth_token"));
            if (account == null) {
                return phoneReply(-1, "登录已失效，请重新登录", null);
            }
            return account.phone.isEmpty() ? phoneReply(0, "未绑定手机", null) : phoneReply(1, "ok", account.phone);
        });

        // silence/user/bind: binds the phone of a bind_phone code to the token's account
        server.route("silence/user/bind", request -> {
            ApiServer.Account account = server.accountByToken(request.param("oauth_token"));
            if (account == null) {
                return phoneReply(0, "登录已失效，请重新登录", null);
            }
            Verification v = VERIFICATIONS.get(request.param("verification_id"));
            String refused = check(v, "bind_phone", request.param("verification_code"));
            if (refused == null && server.accountByPhone(v.phone) != null) {
                refused = "该手机号已绑定其他账号";
            }
            if (refused != null) {
                return phoneReply(0, refused, null);
            }
            v.used = true;
            account.phone = v.phone;
            return phoneReply(1, "ok", account.phone);
        });

        // silence/user/rebind: action=unbind releases the account's phone with a code sent to it;
        // action=rebind then binds a new phone (its code) given that unbind_verify_id
        server.route("silence/user/rebind", request -> {
            ApiServer.Account account = server.accountByToken(request.param("oauth_token"));
            if (account == null) {
                return phoneReply(0, "登录已失效，请重新登录", null);
            }
            Verification unbind = VERIFICATIONS.get(request.param("unbind_verify_id"));
            if ("unbind".equals(request.param("action"))) {
                String refused = check(unbind, "unbind", request.param("code"));
                if (refused == null && !unbind.phone.equals(account.phone)) {
                    refused = "请使用当前绑定的手机号";
                }
                if (refused != null) {
                    return phoneReply(0, refused, null);
                }
                unbind.used = true;
                unbind.unbound = account;
                account.phone = "";
                return phoneReply(1, "ok", null);
            }
            if (unbind == null || unbind.unbound != account) {
                return phoneReply(0, "请先验证原手机号", null);
            }
            Verification rebind = VERIFICATIONS.get(request.param("rebind_verify_id"));
            String refused = check(rebind, "rebind", request.param("code"));
            if (refused == null && server.accountByPhone(rebind.phone) != null) {
                refused = "该手机号已绑定其他账号";
            }
            if (refused != null) {
                return phoneReply(0, refused, null);
            }
            rebind.used = true;
            account.phone = rebind.phone;
            return phoneReply(1, "ok", account.phone);
        });

        // silence/user/logout: the account's tokens and auto-login string stop working everywhere
        server.route("silence/user/logout", request -> {
            ApiServer.Account account = server.accountByToken(request.param("oauth_token"));
            if (account == null) {
                return ApiServer.Response.text("0");
            }
            server.issueTokens(account);
            return ApiServer.Response.text("1");
        });
    }

    /** Why an SMS code is refused for the type, or null when it is right. */
    private static String check(Verification v, String type, String code) {
        if (v == null || v.used || !type.equals(v.type)) {
            return "请先获取验证码";
        }
        return v.code.equals(code) ? null : "验证码错误";
    }

    private static ApiServer.Response phoneReply(int code, String message, String phone) throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("message", message);
        if (phone != null) {
            reply.put("data", new JSONObject().put("bind_phone", phone));
        }
        return ApiServer.Response.json(reply);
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
