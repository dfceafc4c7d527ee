package com.lanvelor.fnsdk.tool.voice;

import com.lanvelor.fnsdk.core.SsjjFNException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 语音文件上传
 */
public class VoiceUtil {

    /**
     * multipart/form-data POST，文件放在 fieldName 字段，返回响应内容；网络或 HTTP 错误时抛出 SsjjFNException
     */
    public static String upload(String url, String fieldName, String filePath) throws SsjjFNException {
        File file = new File(filePath);
        String boundary = "----fnvoice" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream os = conn.getOutputStream();
            os.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            os.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            os.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new SsjjFNException("http " + code);
            }
            InputStream res = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = res.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            res.close();
            return out.toString("UTF-8");
        } catch (SsjjFNException e) {
            throw e;
        } catch (Exception e) {
            throw new SsjjFNException("" + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
