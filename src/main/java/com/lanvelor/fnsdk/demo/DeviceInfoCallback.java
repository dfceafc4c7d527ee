/*
 * Logs device details passed back to an FNBack callback. It reads each device key, such as
 * deviceId, osVersion, oaid and packageName, and then writes the whole data as JSON through
 * FNBaseActivity.log. The code and msg arguments are ignored, and data is read without a null
 * check.
 */
package com.lanvelor.fnsdk.demo;

import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

class DeviceInfoCallback implements FNBack{

        private final FNBaseActivity activity;

        DeviceInfoCallback(FNBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBack(int code, String msg, FNParam data) {
            // 设备信息
            data.get("deviceId");
            data.get("deviceName");
            data.get("deviceType");
            data.get("networkName");
            data.get("operatorName");
            data.get("appVersion");
            data.get("sdkVersion");
            data.get("osVersion");
            data.get("packageName");
            data.get("oaid");
            data.get("deviceIdRaw");
            data.get("mnqTag");
            data.get("appName");
            data.get("phoneBrand");
            activity.log("获取到的设备信息：" + data.toJson());
        }
    }
