/*
 * Logs platform info passed back to an FNBack callback: it reads each platform key, such as fngid
 * and fnpid, and then writes the whole data as JSON through FNBaseActivity.log. code and msg are
 * ignored.
 */
package com.lanvelor.fnsdk.demo;

import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

class PlatformInfoCallback implements FNBack{

        private final FNBaseActivity activity;

        PlatformInfoCallback(FNBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBack(int code, String msg, FNParam data) {
            // 平台信息
            data.get("fngid");
            data.get("fnpid");
            data.get("fnpidraw");
            data.get("fnptag");
            data.get("fnptagraw");
            data.get("channelFN");
            activity.log("获取到的平台信息：" + data.toJson());
        }
    }
