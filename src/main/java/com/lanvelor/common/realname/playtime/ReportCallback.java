/*
 * Handles the reply to PlayTimeTask.reportOnlineTime. onSuccess casts the payload to String and
 * forwards it to onResult. For the "record_online_time" api, onResult parses a ServerTimeInfo,
 * clears day-stale cache against the returned server time, then applies the server time and online
 * minutes to the shared task. A failure only increments reportFailCount, which applyOnlineTime
 * later charges as 300 seconds each.
 */
package com.lanvelor.common.realname.playtime;

import com.lanvelor.common.realname.IRealResultCallback;
import com.lanvelor.common.realname.servertime.ServerTimeInfo;
import com.lanvelor.common.realname.util.LogUtil2;
import com.lanvelor.common.realname.util.TimeUtil;

class ReportCallback implements IRealResultCallback {
    final PlayTimeTask playTask;
    ReportCallback(PlayTimeTask playTask) {
        this.playTask = playTask;
    }


    public void onResult(int code, String msg, String api, String data) {

        LogUtil2.info("============== :  " + data);
        if ("record_online_time".equals(api)) {
            ServerTimeInfo serverInfo = new ServerTimeInfo().parse(data);
            if (serverInfo != null) {
                LogUtil2.info("chenMiTask",
                        "上传服务器成功，刷新时间，" + TimeUtil.formatDateTime(Long.valueOf(serverInfo.getServerTime()).longValue()) + "," + serverInfo.getOnlineTime());
                // Runs before applyServerTime, so the cached server time is compared with the
                // newly returned one. A non-numeric server_time throws from Long.valueOf here.
                playTask.clearInvalidCache(playTask.context, playTask.config, Long.valueOf(serverInfo.getServerTime()).longValue(), playTask.userKey);
                playTask.applyServerTime(serverInfo.getServerTime());
                playTask.applyOnlineTime(serverInfo.getOnlineTime(), playTask.maxPlayTime);
            }

        }

    }

    @Override
    public void onFail(int code, String msg) {
        playTask.reportFailCount++;
        LogUtil2.warn("chenMiTask",
                "请求统计时长接口失败：code"
                        + code + ",msg:" + msg
                        + ",ReportFailCount:" + playTask.reportFailCount);

    }

    @Override
    public void onSuccess(int code, String msg, String api, Object data) {
        onResult(code, msg, api, (String) data);
    }
}
