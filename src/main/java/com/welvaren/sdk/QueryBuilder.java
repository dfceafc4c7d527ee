package com.welvaren.sdk;

import android.content.Context;

import com.welvaren.common.utils.tool.crypto.CodecUtil;
import com.welvaren.net.WelvarenException;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseStream;
import com.welvaren.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Query strings, digests and the symmetric cipher of the SDK's local records.
 * <p>
 * encrypt/decrypt use AES-128-CBC with key and IV taken from SHA-256 of the key text, and write
 * the cipher text as lower-case hex. The same input and key always give the same text, so stored
 * values can be looked up by their encrypted form, and the text can be used in file names.
 */
public class QueryBuilder {

    private static final String DEFAULT_KEY = "welvaren";
    private static final char[] ALPHANUMERIC = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String data) {
        return encrypt(data, DEFAULT_KEY);
    }

    /** null stays null. */
    public static String encrypt(String data, String key) {
        if (data == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(out.length * 2);
            for (byte b : out) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** null stays null; text that is not the output of encrypt with this key gives "". */
    public static String decrypt(String data, String key) {
        if (data == null) {
            return null;
        }
        if (data.length() == 0 || data.length() % 32 != 0) {
            return "";
        }
        try {
            byte[] in = new byte[data.length() / 2];
            for (int i = 0; i < in.length; i++) {
                int hi = Character.digit(data.charAt(2 * i), 16);
                int lo = Character.digit(data.charAt(2 * i + 1), 16);
                if (hi < 0 || lo < 0) {
                    return "";
                }
                in[i] = (byte) ((hi << 4) | lo);
            }
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** MD5 as 32 lower-case hex digits. */
    public static String hash(String s) {
        return CodecUtil.digest(s);
    }

    /** The request signature: the MD5 of the signed text. */
    public static String sign(String s) {
        return hash(s);
    }

    /** A random suffix of the given length (lower-case letters and digits). */
    public static String build(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALPHANUMERIC[RANDOM.nextInt(ALPHANUMERIC.length)]);
        }
        return sb.toString();
    }

    public static String toQueryString(RequestParams params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.values.entrySet()) {
                append(sb, entry.getKey(), entry.getValue());
            }
        }
        return sb.toString();
    }

    public static String toQuery(RequestParams params) {
        return toQueryString(params);
    }

    public static String buildSdkQuery(SdkRequestParams params) {
        return toQueryString(params);
    }

    public static String buildQuery(com.welvaren.xutils.http.RequestParams params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params.d()) {
                append(sb, pair.getName(), pair.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * Sends the request on the calling thread and returns the body. method is "GET" or "POST";
     * headers may be null.
     */
    public static String request(Context context, String url, String method, RequestParams params,
            Map<String, String> headers) throws WelvarenException {
        com.welvaren.xutils.http.RequestParams rp = new com.welvaren.xutils.http.RequestParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.values.entrySet()) {
                rp.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                rp.addHeader(entry.getKey(), entry.getValue());
            }
        }
        HttpRequest.HttpMethod httpMethod = "POST".equalsIgnoreCase(method)
                ? HttpRequest.HttpMethod.POST : HttpRequest.HttpMethod.GET;
        ResponseStream stream = null;
        try {
            stream = new HttpUtils().sendSync(httpMethod, url, rp);
            return stream.readString();
        } catch (HttpException e) {
            throw new WelvarenException(e.getMessage());
        } catch (Exception e) {
            throw new WelvarenException(String.valueOf(e));
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (key == null || key.length() == 0) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        try {
            sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (Exception e) {
            // UTF-8 is always there
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((key == null ? "" : key).getBytes("UTF-8"));
        byte[] keyBytes = new byte[16];
        byte[] iv = new byte[16];
        System.arraycopy(digest, 0, keyBytes, 0, 16);
        System.arraycopy(digest, 16, iv, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
