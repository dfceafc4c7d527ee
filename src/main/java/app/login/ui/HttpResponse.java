/*
 * Holds one HTTP response's status, headers and body, decodes the body with the charset named in
 * Content-Type, and logs it. It also turns a response JSON into an AlResult through a ResultParser
 * class. The setters return this so a chain can fill the response, and errorCodeMap maps network
 * failure codes 181 to 187 to message resources.
 */
package app.login.ui;

import android.text.TextUtils;

import cn.m4399.login.union.R;
import cn.m4399.login.union.support.AlResult;
import cn.m4399.login.union.support.ChainedMap;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public class HttpResponse {
    private int statusCode;
    private Map<String, String> headers;
    private boolean streaming = false;
    private long contentLength = 0;
    private byte[] body = new byte[0];

    /**
     * Keys are error codes; values are string resource ids for their messages.
     */
    public static final ChainedMap<Integer, Integer> errorCodeMap = new ChainedMap<>();

    static {
        errorCodeMap.chain(181, R.string.m4399_network_error_auth_failure)
                .chain(182, R.string.m4399_network_error_client)
                .chain(184, R.string.m4399_network_error_no_connection)
                .chain(183, R.string.m4399_network_error_network)
                .chain(185, R.string.m4399_network_error_parse)
                .chain(186, R.string.m4399_network_error_server)
                .chain(187, R.string.m4399_network_error_timeout);
    }

    /**
     * Returns "" when there are no headers or the header is missing or empty; the lookup uses the
     * exact key "Content-Type".
     */
    private String getContentType() {
        if (null != headers) {
            final String contentType = headers.get("Content-Type");
            if (!TextUtils.isEmpty(contentType))
                return contentType;
        }
        return "";
    }

    HttpResponse setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public String getBodyString() {
        try {
            // Decodes with getCharset; an unsupported charset name is caught and yields null.
            return body != null ? new String(body, getCharset()) : null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void logResponse() {
        // The match is a substring test, so types such as image/png skip the body; both branches
        // log the declared content length beside the actual body length.
        if (getContentType().contains("image")) // dont log image content!!!
            Logger.debug("\nResponse: %s, \n\tContent-length: %s(%s) \n\tHeaders:%s",
                    statusCode, contentLength, body.length, headers);
        else
            Logger.debug("\nResponse: %s, \n\tContent-length: %s(%s) \n\tHeaders:%s \n\tBody: %s",
                    statusCode, contentLength, body.length,
                    headers, getBodyString());
    }

    boolean isStreaming() {
        return streaming;
    }

    @Override
    public String toString() {
        return "Response{" +
                "mStatusCode=" + statusCode +
                ", mHeaders=" + headers +
                ", mContentLength=" + contentLength +
                '}';
    }

    HttpResponse setStreaming(boolean streaming) {
        this.streaming = streaming;
        return this;
    }

    HttpResponse setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    HttpResponse setBody(byte[] body, long contentLength) {
        this.body = body;
        this.contentLength = contentLength;
        return this;
    }

    /**
     * A fresh klazz instance does the work; a null instance or null JSON gives failure code 188
     * with the parse error message. On success the result carries the response "code" (0 when
     * absent) and "message" (default "success").
     */
    static <T extends ResultParser> AlResult<T> parseResult(
            int responseStatusCode, JSONObject responseJson, Class<T> klazz) {
        T instance = Instantiator.newInstance(klazz);

        if (null == instance || null == responseJson) {
            return new AlResult<>(188, false,
                    R.string.m4399_network_error_parse);
        }

        if (instance.isSuccess(responseStatusCode, responseJson)) {
            final JSONObject jsonResult = responseJson.optJSONObject("result");
            // fall back to the whole response when there is no "result" object
            final JSONObject json = jsonResult != null ? jsonResult : responseJson;
            instance.parse(json);

            String message = responseJson.optString("message", "success");
            return new AlResult<>(responseJson.optInt("code"), true, message, instance);
        } else {
            String errMsg = responseJson.optString("message",
                    ResHelper.getString2(R.string.m4399_network_error_normal));
            // A missing or JSON-null "code" becomes 188, the same code used for an unparsable
            // response.
            int code = responseJson.isNull("code") ?
                    188 : responseJson.optInt("code");
            return new AlResult<>(code, false, errMsg);
        }
    }

    String getCharset() {
        final String param = "charset";
        String contentType = getContentType();

        if (contentType != null && !TextUtils.isEmpty(contentType)) {
            // E.g. "text/html; charset=GBK" splits into the media type and " charset=GBK"; the
            // loop skips index 0 and trims, giving pair ["charset","GBK"]. The name match is
            // case-sensitive and needs exactly one "=".
            String[] params = contentType.split(";", 0);
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=", 0);
                if (pair.length == 2 && pair[0].equals(param)) {
                    return pair[1];
                }
            }
        }

        // Also reached when there is no Content-Type at all.
        return "UTF-8"; // Default charset to UTF-8
    }

}
