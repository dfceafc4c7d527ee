/*
 * Holds one parsed pre-login response from the telecom SDK and decides whether it can still be
 * used. parse never returns null: empty input or malformed JSON leaves code 80104, and
 * getErrorMessage maps that code to the local not-pre-logged-in text. isValid requires code 0 and
 * an expiry later than now.
 */
package app.login.ui;

import android.text.TextUtils;

import cn.m4399.login.union.R;

import org.json.JSONException;
import org.json.JSONObject;

class CtPreLoginStatus {
    private String message;

    // Response status code: 0 indicates success.
    int code = 80104;

    private String accessCode;

    // Expiry time, compared with the current time in milliseconds.
    private long expiredTime;

    // Operator type.
    String operatorType;

    String getErrorMessage() {
        // Order: the server message first, then local text for the default code, then a fixed
        // fallback. An empty msg from parse falls through to the later cases.
        if (!TextUtils.isEmpty(message)) {
            return message;
        }

        if (code == 80104) {
            return ResHelper.getString2(R.string.ct_account_error_not_pre_login);
        }

        return "Unknown error";
    }

    @Override
    public String toString() {
        return "CtPreLoginStatus{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", accessCode='" + accessCode + '\'' +
                ", expiredTime=" + expiredTime +
                '}';
    }

    static CtPreLoginStatus parse(String result) {
        CtPreLoginStatus authResult = new CtPreLoginStatus();

        if (TextUtils.isEmpty(result)) {
            return authResult;
        }
        try {
            JSONObject top = new JSONObject(result);

            // Response status code: 0 indicates success.
            authResult.code = top.optInt("result", 80104);

            // error message.
            authResult.message = top.optString("msg", "");
            // Code -10008 gets a local over-limit message in place of the server's msg.
            if (authResult.code == -10008) {
                authResult.message = ResHelper.getString2(R.string.m4399_login_error_over_limit);
            }

            JSONObject data = top.optJSONObject("data");
            if (data != null) {
                authResult.accessCode = data.optString("accessCode");

                // A missing or non-numeric expiredTime gives 0, which makes isValid false even
                // when the code is 0.
                authResult.expiredTime = data.optLong("expiredTime");
                authResult.operatorType = data.optString("operatorType");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return authResult;
    }

    boolean isValid() {
        // Example: with code 0 and an expiredTime 1000 ms ahead of now, the status is valid for
        // about one more second.
        return code == 0 && System.currentTimeMillis() < expiredTime;
    }
}
