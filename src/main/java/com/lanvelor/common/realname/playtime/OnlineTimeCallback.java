/*
 * Result callback for the online-time report. A failure is only logged. On success with refId
 * "record_online_time", extra is parsed into server time info, and that info refreshes the timer's
 * cache, server time and online time in turn.
 */
package com.lanvelor.common.realname.playtime;

import com.lanvelor.common.realname.IRealResultCallback;
import com.lanvelor.common.realname.util.LogUtil2;
import com.lanvelor.common.realname.util.TimeUtil;
import com.lanvelor.common.realname.servertime.ServerTimeInfo;

class OnlineTimeCallback implements IRealResultCallback {

    final PlayTimeTask timer;

    OnlineTimeCallback(PlayTimeTask timer){
        this.timer = timer;
    }

    @Override
    public void onFail(int code, String msg) {
        LogUtil2.warn("chenMiTask", "上报玩家当天在线时间失败：code" + code + ",msg:" + msg);
    }

    public void handleRecord(int code, String msg, String refId, String extra) {
        if ("record_online_time".equals(refId)) {
            ServerTimeInfo timeInfo = new ServerTimeInfo().parse(extra);
            // A null parse result skips every update, and other refIds are ignored.
            if (timeInfo != null) {
                LogUtil2.info("chenMiTask", "上报玩家当天在线时间，刷新时间，" + TimeUtil.formatDate(Long.valueOf(timeInfo.getServerTime())) + "," + timeInfo.getOnlineTime());
                // The cache is checked against the new server time first, so stale guest data is
                // reset before the new times are applied.
                timer.clearInvalidCache(timer.context, timer.config, Long.valueOf(timeInfo.getServerTime()), timer.userKey);
                timer.applyServerTime(timeInfo.getServerTime());
                timer.applyOnlineTime(timeInfo.getOnlineTime(), timer.maxPlayTime);
            }
        }
    }

    @Override
    public void onSuccess(int code, String msg, String refId, Object extra) {
        // extra is cast to String, and a value of any other type throws ClassCastException.
        handleRecord(code, msg, refId, (String)extra);
    }
}
