/*
 * Stand-in for the platform API's third-party and one-tap login routes (see ApiServer). The
 * real server would ask WeChat, Douyin or the operator who the code belongs to; this one reads
 * it from the request. An authorization code of the stand-in SDKs' form "<openId>.<nonce>"
 * names its user by the part before the dot (a code without a dot is the user itself), so the
 * same user gets the same account each time. Replies use the shapes the SDK reads:
 *   api2/service/user/weixin_login?code=     {"code":200,"msg":...,"data":{account}}
 *   api2/user/oauth/douyinLogin?douyinCode=  {"code":300,"message":...,"result":{account}}
 *   oauth2/swift_phone_login?uid=&access_token=&refresh_token=   (one-tap library's account)
 *                                            {"code":300,"message":...,"result":{account}}
 *   service/swiftlogin/get_phone?access_code=&auth_code=   {"code":"300","result":{phone,swift_token}}
 *   service/swift_login/get_users?swift_token=             {"code":"300","result":{users:[{username}]}}
 *   service/swift_login/login?swift_token=&username=       {"code":"300","result":{account}}
 * The operator's phone number is the device's (made from device_id).
 */
package com.welvaren.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class ThirdRoutes {

    /** The account of each WeChat / Douyin / one-tap user, by "wx:", "dy:", "ql:" + user. */
    private static final Map<String, ApiServer.Account> USERS = new ConcurrentHashMap<String, ApiServer.Account>();
    /** The phone of each swift token the server gave out. */
    private static final Map<String, String> SWIFT_TOKENS = new ConcurrentHashMap<String, String>();

    private ThirdRoutes() {
    }

    static void register(final ApiServer server) {
        server.route("api2/service/user/weixin_login", request -> {
            String code = request.param("code");
            JSONObject reply = new JSONObject();
            if (code.isEmpty()) {
                reply.put("code", 100);
                reply.put("msg", "微信授权码无效");
                return ApiServer.Response.json(reply);
            }
            String user = user(code);
            boolean created = !USERS.containsKey("wx:" + user);
            ApiServer.Account account = account(server, "wx:" + user, request.param("client_id"));
            reply.put("code", 200);
            reply.put("msg", "ok");
            reply.put("data", withNick(account.toJson(created), "微信用户" + tail(user)));
            return ApiServer.Response.json(reply);
        });

        server.route("api2/user/oauth/douyinLogin", request -> {
            String code = request.param("douyinCode");
            if (code.isEmpty()) {
                return login(100, "抖音授权码无效", null);
            }
            String user = user(code);
            boolean created = !USERS.containsKey("dy:" + user);
            ApiServer.Account account = account(server, "dy:" + user, request.param("client_id"));
            return login(300, "ok", withNick(account.toJson(created), "抖音用户" + tail(user)));
        });

        // the one-tap library logged the phone in on its server: its uid becomes a platform account
        server.route("oauth2/swift_phone_login", request -> {
            String uid = request.param("uid");
            if (uid.isEmpty() || request.param("access_token").isEmpty()) {
                return login(401, "一键登录凭证无效", null);
            }
            boolean created = !USERS.containsKey("ql:" + uid);
            ApiServer.Account account = account(server, "ql:" + uid, request.param("client_id"));
            return login(300, "ok", account.toJson(created));
        });

        server.route("service/swiftlogin/get_phone", request -> {
            JSONObject reply = new JSONObject();
            if (request.param("access_code").isEmpty() || request.param("auth_code").isEmpty()) {
                reply.put("code", "1001");
                reply.put("message", "运营商授权无效");
                return ApiServer.Response.json(reply);
            }
            String phone = "13" + String.format("%09d", Math.abs((long) request.param("device_id").hashCode()) % 1000000000L);
            String token = UUID.randomUUID().toString().replace("-", "");
            SWIFT_TOKENS.put(token, phone);
            reply.put("code", "300");
            reply.put("result", new JSONObject().put("phone", phone).put("swift_token", token));
            return ApiServer.Response.json(reply);
        });

        server.route("service/swift_login/get_users", request -> {
            String phone = SWIFT_TOKENS.get(request.param("swift_token"));
            JSONObject reply = new JSONObject();
            if (phone == null) {
                reply.put("code", "1002");
                reply.put("message", "登录已失效，请重新登录");
                return ApiServer.Response.json(reply);
            }
            JSONArray users = new JSONArray();
            ApiServer.Account account = server.accountByPhone(phone);
            if (account != null) {
                users.put(new JSONObject().put("username", account.username));
            }
            reply.put("code", "300");
            reply.put("result", new JSONObject().put("users", users));
            return ApiServer.Response.json(reply);
        });

        server.route("service/swift_login/login", request -> {
            String phone = SWIFT_TOKENS.remove(request.param("swift_token"));
            JSONObject reply = new JSONObject();
            if (phone == null) {
                reply.put("code", "1002");
                reply.put("message", "登录已失效，请重新登录");
                return ApiServer.Response.json(reply);
            }
            ApiServer.Account account = server.accountByPhone(phone);
            boolean created = account == null;
            if (created) {
                account = server.registerAccount(request.param("client_id"), "手机用户" + phone.substring(7), false);
                account.phone = phone;
            } else {
                server.issueTokens(account);
            }
            JSONObject result = account.toJson(created);
            result.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            result.put("verifytoken", "");
            result.put("bind_phone", phone);
            result.put("expires_in", 86400);
            result.put("needForcePwd", "0");
            reply.put("code", "300");
            reply.put("result", result);
            return ApiServer.Response.json(reply);
        });
    }

    /** The user an authorization code names. */
    private static String user(String code) {
        int dot = code.indexOf('.');
        return dot < 0 ? code : code.substring(0, dot);
    }

    private static String tail(String user) {
        return user.length() <= 4 ? user : user.substring(user.length() - 4);
    }

    /** The account of the user, registered on first use; a later login gets fresh tokens. */
    private static synchronized ApiServer.Account account(ApiServer server, String key, String clientId) {
        ApiServer.Account account = USERS.get(key);
        if (account == null) {
            account = server.registerAccount(clientId, null, false);
            USERS.put(key, account);
        } else {
            server.issueTokens(account);
        }
        return account;
    }

    private static JSONObject withNick(JSONObject account, String nick) throws Exception {
        return account.put("nickname", nick);
    }

    private static ApiServer.Response login(int code, String message, JSONObject result) throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("result", result == null ? new JSONObject() : result);
        return ApiServer.Response.json(reply);
    }
}
