/*
 * Signs outgoing request parameters and checks signed responses, but only when the static
 * needEncLog field of com.lanvelor.fnsdk.core.EnvConfigRes can be read by reflection and is true;
 * otherwise requests and responses pass through unchanged. signRequest moves the URL path under an
 * eddt prefix, digests the URL-encoded query with and without SALT, and adds the salted digest and
 * a table-encoded copy of the query as two extra parameters. parseResponse reads two fields from a
 * JSON body, decodes one with DECODE_TABLE, decrypts the other with DECRYPT_KEY, and compares the
 * halves of the result against slices of the caller's signature and of the data digest.
 */
package com.welvaren.sdk.base.util;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import com.welvaren.common.utils.tool.crypto.CipherUtil;
import com.welvaren.common.utils.tool.crypto.CodecUtil;
import com.welvaren.xutils.http.RequestParams;

/**
 * Signs request parameters and checks signed responses when EnvConfigRes.needEncLog is enabled.
 */
public class RequestSigner {

    private static final String SALT = CodecUtil.decode("QTB3aVVTcGQ1cTBYMlRwZw==");

    /**
     * ENCODE_TABLE is used only to encode outgoing queries, and DECODE_TABLE only to decode
     * response data. The two tables differ, so they cannot be swapped for each other.
     */
    private static final int[] ENCODE_TABLE={0x73, 0x77, 0x6a, 0x78, 0x36, 0x4e, 0x63, 0x67, 0x69,
            0x50, 0x4b, 0x7a, 0x42, 0x68, 0x54, 0x65, 0x6d,0x70, 0x75, 0x6b,
            0x38, 0x6c, 0x49, 0x39, 0x32, 0x55, 0x79, 0x59, 0x64, 0x72, 0x66,
            0x62, 0x44, 0x34, 0x56, 0x52, 0x71, 0x47, 0x6e, 0x76, 0x58, 0x4f,
            0x53, 0x30, 0x37, 0x61, 0x41, 0x35, 0x4a, 0x48, 0x5a, 0x45, 0x31,
            0x4d, 0x51, 0x6f, 0x43, 0x4c, 0x74, 0x57, 0x33, 0x46, 0x2b, 0x2f};

    private static final int[] DECODE_TABLE = {0x68, 0x52, 0x6d, 0x70, 0x41, 0x51, 0x64, 0x34, 0x69, 0x4b, 0x48, 0x6f,
            0x59, 0x4a, 0x35, 0x72, 0x73, 0x49, 0x71, 0x30, 0x42, 0x6c, 0x4d, 0x4c, 0x63, 0x32, 0x7a,
            0x4f, 0x78, 0x77, 0x45, 0x62, 0x55, 0x61, 0x74, 0x44, 0x47, 0x50, 0x57, 0x54, 0x53, 0x6e,
            0x76, 0x39, 0x31, 0x36, 0x43, 0x65, 0x4e, 0x56, 0x5a, 0x37, 0x67, 0x6a, 0x38, 0x79, 0x58,
            0x33, 0x6b, 0x46, 0x66, 0x75, 0x2b, 0x2f };

    private static final String DECRYPT_KEY = CodecUtil.decode("TUlHZk1BMEdDU3FHU0liM0RRRUJBUVVBQTRHTkFEQ0JpUUtCZ1FDZVpmMUFmR0hqQ2p2NjVJUnVyVXdZaWlteFl4UXFaejdFbmxsMXg0UnVpQ0tmY0RBZHBwZkkxRzJPckpDcTdTUnBkNEdOY3VYak41c0VlY2ZvY2pRY0FoY2xENTZDbEphMTVpelhpMEk3cUY1RlQrN2gwZ1FJRnJ1UnQxNnpGQXFlcmZQYkE1OUt5OXdXNTJnQkJvYjZBRm1OUk9vbWhaV0cvWnY5aFFtOUd3SURBUUFC");

    public static ParseResult parseResponse(String content, String sig) {
        ParseResult ret = new ParseResult();
        // ParseResult starts with both flags true. In this branch data is the raw content but the
        // flags stay true, and for empty content data stays "" with both flags true.
        if (!RequestSigner.isEncryptedLogEnabled()) {
            ret.data = content;
        } else if (content == null || content.isEmpty()) {
        } else {
            try {
                // decrypt signature
                JSONObject jsonObject = new JSONObject(content);
                String data = jsonObject.getString(CodecUtil.decode("ZGF0YQ=="));
                String enSig=jsonObject.getString(CodecUtil.decode("c2du"));
                String drSig = CipherUtil.decrypt(enSig, DECRYPT_KEY);

                String drMixSig = "";
                if (data != null) {
                    ret.data = Base64Codec.decodeWithTable(data, DECODE_TABLE);
                    drMixSig = CodecUtil.digest(ret.data);
                }

                // check data & sig
                if (drSig != null && drSig.length() == 32) {
                    // The decrypted value must be 32 characters long. Its first 16 characters are
                    // compared with characters 8 to 23 of the sig argument, which clears
                    // dataInvalid. Its last 16 characters are compared with characters 8 to 23 of
                    // the digest of the decoded data, which clears sigInvalid.
                    String drHeadSig = drSig.substring(0, 16);
                    String drTailSig = drSig.substring(16, 32);
                    if (sig != null && sig.length() == 32 && drHeadSig.equalsIgnoreCase(sig.substring(8, 24))) {
                        ret.dataInvalid = false;
                    }
                    if (drMixSig != null && drMixSig.length() == 32 && drTailSig.equalsIgnoreCase(drMixSig.substring(8, 24))) {
                        ret.sigInvalid = false;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // Any failure, including a missing JSON field, marks the signature invalid;
                // dataInvalid keeps whatever value it already had.
                ret.sigInvalid = true;
            }
        }
        return ret;
    }

    public static SignedRequest signRequest(RequestParams request, String urlPath) {
        SignedRequest ret = new SignedRequest();
        if (!RequestSigner.isEncryptedLogEnabled()) {
            ret.request = request;
            ret.path = urlPath;
        } else if (request == null || TextUtils.isEmpty(urlPath)) {
            // When signing is on but the request or path is missing, a fresh empty RequestParams
            // is returned, with path and signature left as "".
            ret.request = new RequestParams();
        } else {
            ret.request = request;
            // move the path under the eddt prefix
            if (urlPath.startsWith("//")) {
                // replace swaps every "//" in the path, not only the leading one.
                urlPath = urlPath.replace("//", "/");
            }
            // Examples: "/api2/user" becomes "api2/eddt/user", "/pay/order" becomes
            // "eddt/pay/order", and "pay" becomes "eddt/pay".
            if (urlPath.startsWith("/api2")) {
                ret.path = urlPath.replaceFirst("^/api2", "api2/eddt");
            } else if (urlPath.startsWith("api2")) {
                ret.path = urlPath.replaceFirst("^api2", "api2/eddt");
            } else {
                if (urlPath.startsWith("/")) {
                    ret.path = "eddt" + urlPath;
                } else {
                    ret.path = "eddt" + "/" + urlPath;
                }
            }

            try {
                String query = buildQueryString(request);
                // Both digests are computed before the two new parameters are added, so they cover
                // only the caller's original parameters. The salted digest is sent in the request,
                // while ret.signature keeps the unsalted one.
                String sig = CodecUtil.digest(query + SALT);
                ret.signature = CodecUtil.digest(query);
                String mix = Base64Codec.encodeWithTable(query, ENCODE_TABLE);
                if (mix != null) {
                    mix = mix.replace("\r", "").replace("\n", "");
                }
                request.b(CodecUtil.decode("c2du"), sig);
                request.b(CodecUtil.decode("ZHQ="), mix);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    private static String buildQueryString(RequestParams request) {
        if (request == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        List<NameValuePair> params = request.d();
        boolean first = true;
        // The separator depends on position and is added before the name check, so a parameter
        // with an empty name still adds an '&'.
        for (int i = 0; i < params.size(); i++) {
            if (first) {
                first = false;
            } else {
                builder.append("&");
            }

            String value = params.get(i).getValue();
            if (value == null) {
                value = "";
            }
            // A null value becomes empty and every value is trimmed. Only a non-empty value is
            // URL-encoded, so a value of " 7 " is sent as 7.
            value = value.trim();

            if (value.length() > 0) {
                value = ErrorMessages.urlEncode(value, "UTF-8");
            }

            String name = params.get(i).getName();
            if (!TextUtils.isEmpty(name)) {
                builder.append(ErrorMessages.encodeName(name) + "=" + value);
            }
        }
        return builder.toString();
    }

    public static boolean isEncryptedLogEnabled() {
        boolean ret = false;
        try {
            // If the class or field is missing, the field is not static, or it is not a boolean,
            // the exception is ignored and false is returned.
            Class<?> envClz = Class.forName("com.lanvelor.fnsdk.core.EnvConfigRes");
            ret = envClz.getField("needEncLog").getBoolean(null);
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * The flags are package-private and start as true. parseResponse clears each one only after
     * its matching check succeeds.
     */
    public static class ParseResult {
        public String data= "";
        boolean sigInvalid = true;
        boolean dataInvalid = true;
    }

    /**
     * path stays "" when signing is on but the request or the path is missing.
     */
    public static class SignedRequest {
        public String signature = "";
        public RequestParams request;
        public String path = "";
    }
}
