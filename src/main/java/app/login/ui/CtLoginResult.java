package app.login.ui;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CtLoginResult {
    // Response code: 0 indicates success.
    private int code;

    // error message.
    private String message;

    String accessToken;

    String authCode;

    private String expiredTime;

    // Operator type.
    private String operatorType;

    // Request id.
    private String reqId;

    @Override
    public String toString() {
        return "CtLoginResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", authCode='" + authCode + '\'' +
                ", expiredTime='" + expiredTime + '\'' +
                ", operatorType='" + operatorType + '\'' +
                ", reqId='" + reqId + '\'' +
                '}';
    }

    /**
     * Never returns null: an empty input, malformed JSON or a JSON body without "result"
     * yields an instance with code 80101, so isSuccess() is false for it.
     */
    static CtLoginResult parse(String result) {
        CtLoginResult authResult = new CtLoginResult();
        authResult.code = 80101;

        if (TextUtils.isEmpty(result)) {
            return authResult;
        }

        try {
            JSONObject top = new JSONObject(result);

            // Response code: 0 indicates success.
            authResult.code = top.optInt("result", 80101);

            // error message.
            authResult.message = top.optString("msg", "");

            // request id
            authResult.reqId = top.optString("reqId");

            JSONObject data = top.optJSONObject("data");

            // Without a "data" object the token fields stay null rather than "".
            if (data != null) {
                // The access token is read from the "accessCode" key, not "accessToken".
                authResult.accessToken = data.optString("accessCode", "");
                authResult.authCode = data.optString("authCode", "");
                authResult.expiredTime = data.optString("expiredTime", "");
                authResult.operatorType = data.optString("operatorType", "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return authResult;
    }

    String getMessage() {
        return message;
    }

    int getCode() {
        return code;
    }

    /**
     * Only code 0 counts as success; no expiry check is made here.
     */
    boolean isSuccess() {
        return code == 0;
    }
}
