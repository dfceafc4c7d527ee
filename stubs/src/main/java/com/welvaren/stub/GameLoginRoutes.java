/*
 * Stand-in for the game's login server (its sdk/api/login.php), which the demo asks to verify a
 * login: it takes name, uid and ext (the platform's access token that login hands the game) and
 * looks the token up among the accounts the platform stand-in (ApiServer) holds. A token of that
 * uid answers {"code":1,"content":{"uid":...,"name":...}} with the account's own uid and name;
 * any other answers {"code":0,"msg":...}.
 */
package com.welvaren.stub;

import org.json.JSONObject;

final class GameLoginRoutes {

    private GameLoginRoutes() {
    }

    static void register(final ApiServer server) {
        server.route("sdk/api/login.php", request -> {
            ApiServer.Account account = server.accountByToken(request.param("ext"));
            JSONObject reply = new JSONObject();
            if (account == null || !account.uid.equals(request.param("uid"))) {
                reply.put("code", 0);
                reply.put("msg", "登录已失效或令牌与uid不符");
                return ApiServer.Response.json(reply);
            }
            JSONObject content = new JSONObject();
            content.put("uid", account.uid);
            content.put("name", account.username);
            reply.put("code", 1);
            reply.put("content", content);
            return ApiServer.Response.json(reply);
        });
    }
}
