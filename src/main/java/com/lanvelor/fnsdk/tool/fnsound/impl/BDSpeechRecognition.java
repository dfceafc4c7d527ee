package com.lanvelor.fnsdk.tool.fnsound.impl;

import android.util.Base64;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNUtility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 百度短语音识别（REST）：先用 apiKey/secretKey 换 access_token（client_credentials），再把音频以 base64
 * POST 给识别接口，回调第一条结果。回调在后台线程。
 * 系统属性 welvaren.api.base 设置时，两个接口都改用该服务器下的 speech/token、speech/asr。
 */
public class BDSpeechRecognition {

    private static final String TOKEN_URL = "https://openapi.baidu.com/oauth/2.0/token";
    private static final String ASR_URL = "https://vop.baidu.com/server_api";
    private static final String API_BASE_SETTING = "welvaren.api.base";

    private static final BDSpeechRecognition sInstance = new BDSpeechRecognition();

    private volatile String mApiKey = "";
    private volatile String mSecretKey = "";
    private volatile String mToken;

    public interface BDSpeechRecognitionListener {
        void onSuccess(String result);

        void onFail(String msg);
    }

    public static BDSpeechRecognition getInstance() {
        return sInstance;
    }

    public void init(String apiKey, String secretKey) {
        if (!(apiKey + "&" + secretKey).equals(mApiKey + "&" + mSecretKey)) {
            mToken = null;
        }
        mApiKey = apiKey == null ? "" : apiKey;
        mSecretKey = secretKey == null ? "" : secretKey;
    }

    public void recognize(final String filePath, final String format, final int sampleRate,
                          final BDSpeechRecognitionListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(filePath);
                    if (!file.exists() || file.length() == 0) {
                        listener.onFail("音频文件不存在或为空：" + filePath);
                        return;
                    }
                    byte[] audio = readFile(file);
                    String token = token();
                    JSONObject body = new JSONObject();
                    body.put("format", format);
                    body.put("rate", sampleRate);
                    body.put("channel", 1);
                    body.put("cuid", SsjjFNUtility.md5(mApiKey));
                    body.put("token", token);
                    body.put("len", audio.length);
                    body.put("speech", Base64.encodeToString(audio, Base64.NO_WRAP));
                    JSONObject ret = new JSONObject(post(url("speech/asr", ASR_URL), "application/json", body.toString()));
                    int errNo = ret.optInt("err_no", -1);
                    JSONArray result = ret.optJSONArray("result");
                    if (errNo == 0 && result != null && result.length() > 0) {
                        listener.onSuccess(result.optString(0, ""));
                    } else {
                        if (errNo == 3302) {
                            mToken = null;
                        }
                        listener.onFail("(" + errNo + ") " + ret.optString("err_msg", ""));
                    }
                } catch (Exception e) {
                    LogUtil.e("speech recognize: " + e);
                    listener.onFail("识别失败：" + e.getMessage());
                }
            }
        }, "fnsound-asr").start();
    }

    private String token() throws Exception {
        String token = mToken;
        if (token != null) {
            return token;
        }
        String query = "grant_type=client_credentials&client_id=" + URLEncoder.encode(mApiKey, "UTF-8")
                + "&client_secret=" + URLEncoder.encode(mSecretKey, "UTF-8");
        JSONObject ret = new JSONObject(post(url("speech/token", TOKEN_URL), "application/x-www-form-urlencoded", query));
        token = ret.optString("access_token", "");
        if (token.length() == 0) {
            throw new IllegalStateException("token: " + ret.optString("error_description", ret.toString()));
        }
        mToken = token;
        return token;
    }

    private static String url(String path, String def) {
        String base = System.getProperty(API_BASE_SETTING);
        return base == null || base.length() == 0 ? def : base + path;
    }

    private static String post(String url, String contentType, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.close();
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return in == null ? "{}" : new String(readAll(in), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readFile(File file) throws Exception {
        return readAll(new FileInputStream(file));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
