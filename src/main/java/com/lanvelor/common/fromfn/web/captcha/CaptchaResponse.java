/*
 * Holds the result of one verification, filled by parseJson from a JSON string. Each field is set
 * only when its key is present, so a missing key leaves the earlier value or the default. The JSON
 * key for verifyTimes is lowercase verifytimes. Malformed JSON or a value of the wrong type is
 * caught and printed, and fields already set stay in place.
 */
package com.lanvelor.common.fromfn.web.captcha;

import org.json.JSONObject;

/**
 * 验证结果封装
 */
public class CaptchaResponse {
    public int code;
    public String msg;
    public boolean verify = false;
    public String token;
    public String validate;
    public String verifyTimes;

    public void parseJson(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("verify")) {
                this.verify = jsonObject.getBoolean("verify");
            }

            if (jsonObject.has("code")) {
                this.code = jsonObject.getInt("code");
            }
            if (jsonObject.has("msg")) {
                this.msg = jsonObject.getString("msg");
            }

            if (jsonObject.has("token")) {
                this.token = jsonObject.getString("token");
            }

            if (jsonObject.has("validate")) {
                this.validate = jsonObject.getString("validate");
            }

            if (jsonObject.has("verifytimes")) {
                this.verifyTimes = jsonObject.getString("verifytimes");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
