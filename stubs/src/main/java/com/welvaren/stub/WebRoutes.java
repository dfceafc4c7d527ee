/*
 * Stand-in for the platform's web pages that the SDK opens (see ApiServer): the assistant's menu
 * config (sent with the SDK config under "float_config"), the account page / user center
 * (mycenter/main), the customer-service centre (kefu/ser) and the notices (notice/home). The
 * pages are plain HTML; they call the SDK through its JS bridge the way the SDK's protocol says:
 * window.fnsdk.invoke(JSON {"_api_","_id_","_keep_", params...}), answered by
 * onCallbackFNSDK({"_id_","_api_","code","msg","data"}). Each page reads the player from the
 * access_token the SDK appends. Customer-service replies are kept in memory: kefu/reply (the
 * staff's side) adds one, and kefu/ser shows them and reports their count as unread.
 */
package com.welvaren.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class WebRoutes {

    /** Replies of the customer service by uid. */
    private static final Map<String, List<String>> REPLIES = new ConcurrentHashMap<String, List<String>>();

    private static final String[] NOTICES = {"服务器维护公告：每周二 6:00-8:00 停服维护", "新版本上线，欢迎体验"};

    /** The page side of the bridge: fnCall(api, params, callback), and the reply function. */
    private static final String BRIDGE_JS = """
            <script>
            var fnCallbacks = {}, fnNextId = 1;
            function fnCall(api, params, cb) {
              if (!window.fnsdk) { return false; }
              var msg = params || {};
              msg._api_ = api; msg._id_ = String(fnNextId++); msg._keep_ = "0";
              fnCallbacks[msg._id_] = cb;
              window.fnsdk.invoke(JSON.stringify(msg));
              return true;
            }
            function onCallbackFNSDK(resp) {
              var cb = fnCallbacks[resp._id_];
              delete fnCallbacks[resp._id_];
              if (cb) { cb(resp); }
            }
            function fnIfSupported(api, params, cb) {
              fnCall("isSupport", {api: api}, function (r) { if (r.code == 1) { fnCall(api, params, cb); } });
            }
            function show(id, text) { document.getElementById(id).textContent = text; }
            </script>
            """;

    private WebRoutes() {
    }

    static void register(final ApiServer server) {
        try {
            server.config().put("float_config", floatConfig(server.baseUrl()).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }

        // the account page: who is logged in, real name, phone; links the SDK's page client acts on
        server.route("mycenter/main", request -> {
            ApiServer.Account account = server.accountByToken(request.param("access_token"));
            String q = "?access_token=" + request.param("access_token");
            StringBuilder body = new StringBuilder("<h3>账号设置</h3>");
            if (account == null) {
                body.append("<p id=\"user\">请先登录</p>");
            } else {
                body.append("<p id=\"user\">账号：").append(esc(account.username)).append("（UID ").append(account.uid)
                        .append("）</p><p>实名：").append(account.realName.isEmpty() ? "未实名" : "已实名")
                        .append("</p><p>手机：").append(account.phone.isEmpty() ? "未绑定" : esc(account.phone)).append("</p>")
                        .append("<p><a href=\"/mycenter/main/to_authenticate").append(q).append("\">实名认证</a></p>")
                        .append("<p><a href=\"welvaren://logout\">注销账号</a></p>");
            }
            body.append("<p><a href=\"/kefu/ser").append(q).append("\">客服中心</a></p>")
                    .append("<p><button onclick=\"deviceInfo()\">设备信息</button> <span id=\"device\"></span></p>")
                    .append("<p><a href=\"welvaren://back_to_game\">返回游戏</a></p>")
                    .append("<script>function deviceInfo() { fnCall('getDeviceInfo', {}, function (r) {"
                            + " show('device', r.code == 1 ? r.data.deviceName + ' ' + r.data.osVersion : r.msg); }); }"
                            + " fnIfSupported('titleChange', {title: '账号', show: 1});</script>");
            return page("账号设置", body.toString());
        });

        // the customer-service centre: contacts, the replies to the player (reported as unread)
        server.route("kefu/ser", request -> {
            ApiServer.Account account = server.accountByToken(request.param("access_token"));
            List<String> replies = account == null ? Collections.<String>emptyList() : replies(account.uid);
            StringBuilder body = new StringBuilder("<h3>客服中心</h3>")
                    .append("<p><a href=\"welvaren://openqq-800000001\">QQ客服</a></p>")
                    .append("<p><a href=\"welvaren://opentel-4000000001\">电话客服</a></p>")
                    .append("<p><a href=\"welvaren://feedback\">问题反馈</a></p>")
                    .append("<p><button onclick=\"fnCall('showbrs', {url: location.href})\">在浏览器中打开</button></p>")
                    .append("<ul id=\"replies\">");
            for (String reply : replies) {
                body.append("<li>").append(esc(reply)).append("</li>");
            }
            body.append("</ul><script>fnIfSupported('unreadMessageNotify', {unReadCount: ").append(replies.size())
                    .append(", isShow: ").append(replies.isEmpty() ? 0 : 1).append(", isShowInHelper: 1});</script>");
            return page("客服中心", body.toString());
        });

        // the staff answer a player: uid, text
        server.route("kefu/reply", request -> {
            replies(request.param("uid")).add(request.param("text"));
            return ApiServer.Response.text("1");
        });

        server.route("notice/home", request -> {
            StringBuilder body = new StringBuilder("<h3>公告</h3><ul>");
            for (String notice : NOTICES) {
                body.append("<li>").append(esc(notice)).append("</li>");
            }
            body.append("</ul><script>fnIfSupported('titleChange', {title: '公告', show: 1});</script>");
            return page("公告", body.toString());
        });
    }

    /**
     * The floating menu: account page, notices, customer service, the orientation switch and the
     * back-to-game button. Entries are JSON texts, as the SDK reads them.
     */
    static JSONObject floatConfig(String base) throws JSONException {
        JSONArray menu = new JSONArray();
        menu.put(item(1001, "SHOW_WEB", base + "mycenter/main"));
        menu.put(item(2001, "SHOW_WEB", base + "notice/home"));
        menu.put(item(2003, "SHOW_OCS", null));
        menu.put(item(4002, "SWITCH_SCREEN", null));
        menu.put(item(4001, "BACK_TO_GAME", null));
        JSONObject config = new JSONObject();
        config.put("isShow", 1);
        config.put("floatIconType", "normal");
        config.put("property", new JSONObject().put("side", "left"));
        config.put("metaData", new JSONObject().put("activity", "hongbao"));
        config.put("config", menu);
        config.put("canHide", 1);
        return config;
    }

    private static String item(int id, String type, String url) throws JSONException {
        JSONObject item = new JSONObject().put("id", id).put("type", type);
        if (url != null) {
            item.put("data", new JSONObject().put("url", url).put("addParams", 1).put("fullScreen", 0));
        }
        return item.toString();
    }

    private static List<String> replies(String uid) {
        return REPLIES.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    private static ApiServer.Response page(String title, String body) {
        return new ApiServer.Response(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title + "</title>"
                + BRIDGE_JS + "</head><body>" + body + "</body></html>");
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
