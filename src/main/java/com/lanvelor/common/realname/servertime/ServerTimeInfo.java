/*
 * Parses the record_online_time JSON into this instance and returns it, or null for null input or
 * unparsable JSON. Missing keys default to "0" for server_time and "1440" for online_time, the
 * string applyOnlineTime rejects. Because parse fills the receiver, each callback builds a new
 * instance.
 */
package com.lanvelor.common.realname.servertime;

import com.lanvelor.common.realname.dialog.JsonUtils;

import org.json.JSONObject;

public class ServerTimeInfo {

    private String serverTime;   // 当前服务器时间
    private String onlineTime;   // 在线时间 ，单位分钟

    public ServerTimeInfo parse(String jsonString) {
        if (jsonString == null) {
            return null;//  无法解析返回 null
        }
        ServerTimeInfo info = null;
        try {
            JSONObject object = new JSONObject(jsonString);
            serverTime = JsonUtils.getStringOrDefault(object, "server_time", "0");
            onlineTime = JsonUtils.getStringOrDefault(object, "online_time", "1440");
            info = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getOnlineTime() {
        return onlineTime;
    }
}
