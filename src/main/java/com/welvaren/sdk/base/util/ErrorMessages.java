/*
 * Turns network failure text into numeric codes and user-facing Chinese messages, and gathers
 * helpers for URL encoding, query-string parsing, network type and carrier detection, and host
 * lookups for reporting. getErrorCode maps exception or HTTP-status text to codes 1001–1011.
 * getErrorMessage then picks a message from that code and from the connectivity state read by
 * getNetworkType, which yields -1 for no network, 1, 2, 4 or 8 for WiFi and mobile generations,
 * and 0 otherwise. The query helpers convert between Bundles and key=value strings.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvaren.common.utils.tool.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;

public class ErrorMessages {

    static final String TAG = ErrorMessages.class.getSimpleName();
    private static long startTimeMillis = System.currentTimeMillis();
    private static int counter = 0;

    /**
     * Matches against a lower-cased copy of the input, so the check ignores case, and the first
     * matching branch wins, so branch order settles overlaps. Appending an empty string turns null
     * into the text "null", which matches nothing and gives 0. Example:
     * "java.net.SocketTimeoutException: timeout" passes every earlier test without a match and
     * returns 1009, and "HTTP 404 Not Found" returns 1011.
     */
    public static int getErrorCode(String errorMessage) {

        errorMessage = errorMessage + "";
        errorMessage = errorMessage.toLowerCase();
        if (errorMessage.contains("UnknownHostException".toLowerCase())) {
            return 1001;
        } else if (errorMessage.contains("Bad Request".toLowerCase())) {
            return 1002;
        } else if (errorMessage.contains("HttpHostConnectException".toLowerCase())) {
            return 1003;
        } else if (errorMessage.contains("javax.net.ssl.SSLException".toLowerCase())) {
            return 1004;
        } else if (errorMessage.contains("NoHttpResponseException".toLowerCase())) {
            return 1005;
        } else if (errorMessage.contains("SocketException".toLowerCase())) {
            return 1006;
        } else if (errorMessage.contains("ClientProtocolException".toLowerCase())) {
            return 1007;
        } else if (errorMessage.contains("SSLHandshakeException".toLowerCase())) {
            return 1008;
        } else if (errorMessage.contains("InterruptedIOException".toLowerCase()) || errorMessage.contains("SocketTimeoutException".toLowerCase())) {
            return 1009;
        } else if (errorMessage.contains("Internal Server Error".toLowerCase())) {
            return 1010;
        } else if (errorMessage.contains("Not Found".toLowerCase())) {
            return 1011;
        }
        return 0;
    }

    /**
     * Labels the values produced by getNetworkType; 0 and any other unlisted value give UNKNOWN.
     */
    public static String getNetworkTypeName(int type) {

        String name;

        switch (type) {
            case 1:
                name = "WIFI";
                break;
            case 2:
                name = "2G";
                break;
            case 4:
                name = "3G";
                break;
            case 8:
                name = "4G";
                break;
            case -1:
                name = "NO_NET";
                break;
            default:
                name = "UNKNOWN";
                break;
        }
        return name;
    }

    public static String getNetworkTypeName(Context ctx) {
        return getNetworkTypeName(getNetworkType(ctx));
    }

    /**
     * Starts from a generic weak-network text. When getNetworkType reports -1, the code is ignored
     * and the no-connection text is used instead. Only 1009, 1010, 1011 and 1004 get their own
     * text. The code is appended in every case; for example, 1010 on a connected device gives the
     * server-500 text followed by " (错误码: 1010)".
     */
    public static String getErrorMessage(Context context, int errorCode) {

        String message = "您的网络不给力哦，请重新 打开网络或 换个网络试试！";

        if (!isNetworkAvailable(context)) {
            message = "网络无连接，请重新 打开网络或 换个网络试试！";
        } else {
            switch (errorCode) {
                case 1009:
                    message = "网络请求超时。您可以请重新 打开网络或 换个网络试试！";
                    break;
                case 1010:
                    message = "服务器500错误 ";
                    break;
                case 1011:
                    message = "服务器404错误 ";
                    break;
                case 1004:
                    message = "网络认证失败，请重新 打开网络或 换个网络试试！";
                    // For code 1004, a device clock whose year is below the cut-off is reported as
                    // a likely wrong phone time. Otherwise a WiFi connection (type 1) gets the
                    // hint to check WiFi authentication, and other networks keep the generic 1004
                    // text.
                    int year = Calendar.getInstance().get(Calendar.YEAR); // 系统当前年
                    if (year < 2015)
                        message = "网络认证失败，请确认手机时间正确。";
                    else if (getNetworkType(context) == 1)
                        message = "网络认证失败，请检查 Wifi是否认证。";
                    break;
                default:
                    break;
            }
        }
        return message + " (错误码: " + errorCode + ")";
    }

    /**
     * Returns an empty string when the text maps to code 0, so callers get no message instead of a
     * generic one.
     */
    public static String getErrorMessage(Context context, String errorMessage) {
        int errorCode = getErrorCode(errorMessage);
        String message = "";
        if (errorCode > 0) {
            message = getErrorMessage(context, errorCode);
        }
        return message;
    }

    /**
     * The custom text, or 网络错误 when it is empty, is returned only when the error text maps to code
     * 0. A recognised code replaces it with the full coded message.
     */
    public static String getErrorMessage(Context mContext, String errorMsg, String cusomError) {
        String customeMsg = cusomError;
        if (StringUtils.isEmpty(customeMsg)) {
            customeMsg = "网络错误";
        }
        int errorCode = getErrorCode(errorMsg);
        String message = customeMsg;
        if (errorCode > 0) {
            message = getErrorMessage(mContext, errorCode);
        }

        return message;
    }


    /** Same as {@link #getErrorCode(String)}. */
    public static int parseCode(String errorMessage) {
        return getErrorCode(errorMessage);
    }

    /** Same as {@link #getErrorCode(String)}. */
    public static int parseErrorCode(String errorMessage) {
        return getErrorCode(errorMessage);
    }

    /** Same as {@link #getErrorMessage(Context, int)}. */
    public static String getMessage(Context context, int errorCode) {
        return getErrorMessage(context, errorCode);
    }

    /** Same as {@link #getErrorMessage(Context, String, String)}. */
    public static String getMessage(Context context, String errorMsg, String customError) {
        return getErrorMessage(context, errorMsg, customError);
    }

    /** Same as {@link #getErrorMessage(Context, String, String)}. */
    public static String resolve(Context context, String errorMsg, String customError) {
        return getErrorMessage(context, errorMsg, customError);
    }

    /** Same as {@link #getNetworkTypeName(Context)}. */
    public static String getNetworkName(Context ctx) {
        return getNetworkTypeName(ctx);
    }

    /** Same as {@link #encodeSafe(String)}. */
    public static String encodeName(String value) {
        return encodeSafe(value);
    }

    /** Same as {@link #encodeSafe(String)}. */
    public static String encodeParam(String value) {
        return encodeSafe(value);
    }

    /**
     * The one-argument URLEncoder.encode uses the platform default charset; null or empty input
     * encodes to an empty string.
     */
    public static String encodeSafe(String value) {
        if (TextUtils.isEmpty(value))
            value = "";
        return URLEncoder.encode(value);
    }

    /**
     * 将bundle转化成查询字符串
     */
    public static String buildQueryString(Bundle bundle) {
        if (bundle == null)
            return "";

        StringBuilder builder = new StringBuilder();
        boolean first = true;
        // Keys and values are each passed through encodeSafe, and pairs are joined by & with no
        // leading separator thanks to the first flag. bundle.getString gives null for a missing or
        // non-String value, which the concatenation writes as the text null.
        for (Object key : bundle.keySet()) {
            if (first)
                first = false;
            else
                builder.append("&");
            builder.append(encodeSafe("" + key) + "=" + encodeSafe("" + bundle.getString(key.toString())));
        }
        return builder.toString();
    }

    /**
     * Encodes with the named charset, defaulting to UTF-8 when none is given. An unsupported
     * charset name is caught and leaves encoded null, so the method returns an empty string
     * instead of throwing.
     */
    public static String urlEncode(String value, String encode) {
        String encoded = null;
        if (TextUtils.isEmpty(value))
            value = "";
        if (TextUtils.isEmpty(encode))
            encode = "UTF-8";
        try {
            encoded = URLEncoder.encode(value, encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(encoded) ? "" : encoded;
    }

    /**
     * Extracts the host from urlString and hands it to lookupHost together with a
     * DnsReportCallback built from the URL, timeout, type and context. A malformed URL is printed
     * and dropped, and a URL with no host does nothing.
     */
    public static void lookupDnsAndReport(Context cx, String urlString, String type, int timeout) {
        try {
            URL url = new URL(urlString);
            String domain = url.getHost();
            if (TextUtils.isEmpty(domain))
                return;
            lookupHost(domain, new DnsReportCallback(urlString, timeout, type, cx));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    private static void lookupHost(String domain, DnsResultCallback cb) {
        new DnsLookupThread(domain, cb).start();
    }

    /**
     * Receives the outcome of a host lookup as a numeric code and a failure message.
     */
    interface DnsResultCallback {
        void onDnsResult(int code, String failMsg);
    }

    /**
     * 解析一个url地址为一个bundle，其中key是参数名，value是参数值
     */
    public static Bundle parseQueryString(String url) {
        // Everything up to and including the first ? is dropped, so a full URL and a bare query
        // both work. Names and values are decoded with the one-argument URLDecoder, which turns +
        // into a space. A null url gives an empty Bundle, for example, and "x?a=1&c=p+q" yields
        // a=1 and c="p q".
        Bundle bundle = new Bundle();
        if (url != null) {
            int pIdx = url.indexOf("?");
            if (pIdx > -1) {
                url = url.substring(pIdx + 1);
            }
            String[] strings = url.split("&");
            for (String data : strings) {
                // Only the first two '='-separated pieces are used, so "a=b=c" stores a→b. A pair
                // without a value is skipped, and parsing goes on with the pairs after it.
                String[] items = data.split("=");
                if (items.length < 2) {
                    // 避免outofbound出错
                    continue;
                }
                bundle.putString(URLDecoder.decode(items[0]), URLDecoder.decode(items[1]));
            }
        }
        return bundle;
    }

    /**
     * Labels the carrier codes returned by getOperatorType; 0 and unlisted values keep the unknown
     * label.
     */
    public static String getOperatorName(int type) {
        String name = "未知";
        switch (type) {
            case 1:
                name = "中国移动";
                break;
            case 2:
                name = "中国联通";
                break;
            case 3:
                name = "中国电信";
                break;
            case 4:
                name = "中国铁通";
            default:
                break;
        }
        return name;
    }

    /**
     * Only -1 from getNetworkType counts as offline. A 0, returned for unrecognised types or when
     * the lookup throws, is treated as available.
     */
    public static boolean isNetworkAvailable(Context cx) {
        int nt = getNetworkType(cx);
        return nt != -1;
    }

    /**
     * 获取当前的网络状态
     * 没有网络-1：
     * WIFI:1
     * 2G:2
     * 3G:4
     * 4G:8
     */
    public static int getNetworkType(Context cx) {
        // Stays 0 when the active network is neither WiFi nor mobile, when the mobile subtype is
        // not listed, or when a lookup throws. It is set to -1 only when there is no active
        // network or that network is not available.
        int netType = 0;
        try {
            ConnectivityManager manager = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = manager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable()) {
                // 有网络
                int info = netInfo.getType();
                if (info == ConnectivityManager.TYPE_WIFI) {
                    netType = 1;// WIFI
                } else if (info == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile subtypes are grouped into the values getNetworkTypeName reads: 2 for
                    // 2G-class, 4 for 3G-class and 8 for LTE. An exception here is swallowed and
                    // leaves 0.
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE);
                        int type = telephonyManager.getNetworkType();
                        switch (type) {
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                netType = 2;
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                netType = 4;
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                netType = 8;
                                break;
                            default:
                                netType = 0;
                                break;
                        }
                    } catch (Exception e) {

                    }
                }
            } else {
                netType = -1;
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return netType;
    }

    /**
     * 解析一个url地址为一个bundle，其中key是参数名，value是参数值
     */
    public static Bundle parseUrlParams(String url2) {
        // Custom schemes are rewritten to http so java.net.URL accepts them. "ssjjsyconnect" is
        // replaced before "welvaren", otherwise "httpconnect" would remain. A null argument throws
        // NullPointerException.
        url2 = url2.replace("ssjjsyconnect", "http").replace("ssjjsdk", "http").replace("welvaren", "http");
        Bundle b = null;
        try {
            URL url = new URL(url2);
            b = parseQueryString(url.getQuery());
            b.putAll(parseQueryString(url.getRef()));
        } catch (MalformedURLException e) {
            b = new Bundle();
        }
        return b;
    }

    /**
     * 获取运营商类型
     * 未知:0
     * 中国移动:1
     * 中国联通:2
     * 中国电信:3
     * 中国铁通:4
     */
    public static int getOperatorType(Context context) {
        int operator = 0;
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The subscriber ID prefix is checked first, and each listed prefix maps to one of the
        // codes labelled in getOperatorName. Any exception here is ignored and leaves 0.
        try {
            String operatorId = telManager.getSubscriberId();
            if (operatorId != null) {
                if (operatorId.startsWith("46000")) {
                    operator = 1;
                } else if (operatorId.startsWith("46001")) {
                    operator = 2;
                } else if (operatorId.startsWith("46002")) {
                    operator = 1;
                    // 电信
                } else if (operatorId.startsWith("46003")) {
                    operator = 3;
                } else if (operatorId.startsWith("46005")) {
                    operator = 3;
                } else if (operatorId.startsWith("46006")) {
                    operator = 2;
                } else if (operatorId.startsWith("46007")) {
                    operator = 1;
                } else if (operatorId.startsWith("46020")) {
                    operator = 4;
                }
            }
        } catch (Exception e) {
        }
        // Only when the prefix gave nothing is the SIM operator name searched for carrier
        // keywords, in the listed order; a null or empty name keeps 0. Upper-casing lets
        // lower-case Latin abbreviations such as cmcc match and leaves the Chinese keywords
        // unchanged.
        if (operator == 0) {
            String operatorString = telManager.getSimOperatorName();
            if (operatorString != null && !("".equals(operatorString))) {
                operatorString = operatorString.toUpperCase();
                if (operatorString.contains("移动") || operatorString.contains("CMCC")) {
                    operator = 1;
                } else if (operatorString.contains("联通")) {
                    operator = 2;
                } else if (operatorString.contains("CUCC")) {
                    operator = 2;
                } else if (operatorString.contains("电信")) {
                    operator = 3;
                } else if (operatorString.contains("CTCC")) {
                    operator = 3;
                } else if (operatorString.contains("铁通")) {
                    operator = 4;
                }
            }

        }
        return operator;
    }

}
