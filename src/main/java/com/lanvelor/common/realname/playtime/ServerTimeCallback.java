/*
 * Handles the reply to PlayTimeTask.queryServerTime like ReportCallback does, but without the
 * cross-day cache clear. onSuccess casts the payload to String for onResult, and only the
 * "record_online_time" api is acted on. A failure is only logged, so reportFailCount is unchanged.
 */
package com.lanvelor.common.realname.playtime;

import com.lanvelor.common.realname.IRealResultCallback;
import com.lanvelor.common.realname.servertime.ServerTimeInfo;
import com.lanvelor.common.realname.util.LogUtil2;
import com.lanvelor.common.realname.util.TimeUtil;

class ServerTimeCallback implements IRealResultCallback {
    final PlayTimeTask playTask;
    ServerTimeCallback(PlayTimeTask playTask) {
        this.playTask = playTask;
    }


    public void onResult(int code, String msg, String api, String data) {

        if ("record_online_time".equals(api)) {
            ServerTimeInfo serverInfo = new ServerTimeInfo().parse(data);
            if (serverInfo != null) {
                LogUtil2.info("chenMiTask",
                        "查询服务器时间成功，刷新时间，" + TimeUtil.formatDateTime(Long.valueOf(serverInfo.getServerTime()).longValue()) + ",在线时间：" + serverInfo.getOnlineTime());
                // The two apply calls are independent, so a rejected server time still lets online
                // time update, and the reverse also holds.
                playTask.applyServerTime(serverInfo.getServerTime());
                playTask.applyOnlineTime(serverInfo.getOnlineTime(), playTask.maxPlayTime);
            }

        }

    }

    @Override
    public void onFail(int code, String msg) {
        LogUtil2.warn("chenMiTask", "查询统计时长接口失败：code" + code + ",msg:" + msg + ",ReportFailCount:" + playTask.reportFailCount);


    }

    @Override
    public void onSuccess(int code, String msg, String api, Object data) {
        onResult(code, msg, api, (String) data);
    }
}
