/*
 * Runs one device-info upload on its own thread. It collects info with DeviceInfoCollector, and
 * only when the map is not empty and prepareParams returns true does it build a token from the
 * same map and pass it, with the request, to upload. If either check fails, the thread ends
 * without sending anything.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import com.welvaren.xutils.http.RequestParams;

/**
 * 上传device信息的线程
 */
final class DeviceInfoUploader extends Thread{
    final Context context;

    DeviceInfoUploader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        RequestParams request = new RequestParams();
        HashMap<String, String> infos = DeviceInfoCollector.collectInfos(context);
        if (infos.size() > 0) {
            Log.i(DeviceInfoCollector.TAG, "current infos size is " + infos.size());
            if (DeviceInfoCollector.prepareParams(context, infos, request)) {
                String token = DeviceInfoCollector.buildToken(infos);
                DeviceInfoCollector.upload(context, request, token);
            }
        }
    }
}
