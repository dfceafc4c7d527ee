package com.lanvelor.fnsdk.tool.crashcatch2.core;

import android.text.TextUtils;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.http.FNHttp;
import com.lanvelor.fnsdk.core.http.FNHttpAfterRequestListener;
import com.lanvelor.fnsdk.core.http.FNHttpResponse;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.tool.crashcatch2.FNToolConfig;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 崩溃日志上报：把日志文件与基础信息以表单 POST 到 FNToolConfig.uploadUrl（为空时到平台服务器的
 * crashcatch/upload）。服务器回 JSON
 * {"code":0,"msg":""}，code 0 为成功。回调在后台线程（崩溃的线程可能正在等待结果）。
 */
public class FNUploadManager {

    /**
     * @param baseInfo   基础信息（JSON 文本）
     * @param logPath    日志文件
     * @param fromLaunch 是否是启动时补报的上次的日志
     */
    public static void uploadLogFile(String baseInfo, String logPath, boolean fromLaunch, final FNCrashListener listener) {
        String url = FNToolConfig.uploadUrl;
        String apiBase = System.getProperty("welvaren.api.base");
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(apiBase)) {
            url = apiBase + "crashcatch/upload";
        }
        if (TextUtils.isEmpty(url)) {
            callback(listener, 1, "no upload url");
            return;
        }
        String log;
        try {
            log = read(new File(logPath));
        } catch (Exception e) {
            callback(listener, 1, "read log fail: " + e.getMessage());
            return;
        }
        FNHttp.create().url(url).method("POST").connTimeout(4000).readTimeout(4000)
                .addParam("info", baseInfo == null ? "" : baseInfo)
                .addParam("name", new File(logPath).getName())
                .addParam("launch", fromLaunch ? "1" : "0")
                .addParam("log", log)
                .afterRequestAsync(new FNHttpAfterRequestListener() {
                    @Override
                    public FNHttpResponse afterRequest(FNHttpResponse response) {
                        if (response.httpCode != 200 || response.data == null) {
                            callback(listener, 1, "http " + response.httpCode);
                            return response;
                        }
                        try {
                            JSONObject json = new JSONObject(response.data);
                            callback(listener, json.optInt("code", -1), json.optString("msg", ""));
                        } catch (Exception e) {
                            callback(listener, 1, "bad response: " + response.data);
                        }
                        return response;
                    }
                }).exec(null);
    }

    /**
     * 发送一条自定义日志（事件 event，eventname 为 status，eventvalue 为 msg）
     */
    public static void sendYDLog(String event, String status, String msg) {
        SsjjFNParams params = new SsjjFNParams();
        params.put("event", event);
        params.put("eventname", status);
        params.put("eventvalue", msg);
        FNLog2Manager.getInstance().logCustomEvent(event, params);
        CrashLog.i("sendYDLog " + event + " " + status + " " + msg);
    }

    private static void callback(FNCrashListener listener, int code, String msg) {
        if (listener != null) {
            listener.onCallback(code, msg);
        }
    }

    private static String read(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
