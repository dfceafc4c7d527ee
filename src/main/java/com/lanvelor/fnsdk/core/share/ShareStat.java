package com.lanvelor.fnsdk.core.share;

import android.content.Context;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;

/**
 * 分享统计：写入统计日志（事件 share）
 */
public class ShareStat {

    private static final ShareStat sInstance = new ShareStat();

    public static ShareStat getInstance() {
        return sInstance;
    }

    /**
     * @param type 分享结果或场景的类型码
     */
    public void shareStat(Context context, FNShareItem item, int type) {
        SsjjFNParams params = new SsjjFNParams();
        params.put("event", "share");
        params.put("eventname", item.shareTo == null ? "" : item.shareTo);
        params.put("eventvalue", String.valueOf(type));
        params.put("uid", item.uid == null ? "" : item.uid);
        params.put("roleId", item.roleId == null ? "" : item.roleId);
        params.put("roleName", item.roleName == null ? "" : item.roleName);
        params.put("serverId", item.serverId == null ? "" : item.serverId);
        params.put("shareScene", item.shareScene == null ? "" : item.shareScene);
        params.put("action", item.action == null ? "" : item.action);
        FNLog2Manager.getInstance().logCustomEvent("share", params);
    }
}
