/*
 * Stand-in for the platform API's SDK config route (see ApiServer). The config values are the
 * server's own, held in ApiServer.config().
 */
package com.welvaren.stub;

import org.json.JSONObject;

import java.util.Map;

final class ConfigRoutes {

    private ConfigRoutes() {
    }

    static void register(final ApiServer server) {
        Map<String, String> config = server.config();
        config.put("sdkpay_type", "0");
        config.put("senseless", "0");
        config.put("account_bind", "1");
        config.put("real_name", "1");
        config.put("wx_login", "1");
        config.put("dy_login", "1");
        config.put("privacy_checked", "0");
        config.put("hide_logo", "0");
        config.put("pay_list_no_cache", "0");
        config.put("pay_ui_type", "0");
        config.put("hide_43_host", "0");

        // plugin/service/init_config: the SDK config of a client -> {code:300, result:{...}}
        server.route("plugin/service/init_config", request -> {
            JSONObject reply = new JSONObject();
            if (request.param("client_id").isEmpty()) {
                reply.put("code", 400);
                reply.put("message", "缺少client_id");
                return ApiServer.Response.json(reply);
            }
            reply.put("code", 300);
            reply.put("message", "ok");
            reply.put("result", new JSONObject(server.config()));
            return ApiServer.Response.json(reply);
        });
    }
}
