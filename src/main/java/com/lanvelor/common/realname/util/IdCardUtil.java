package com.lanvelor.common.realname.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 实名信息的本地校验：姓名格式、身份证号格式与出生日期、校验位。
 */
public class IdCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 中文姓名，2 到 20 个字，少数民族姓名可含间隔号“·”
     */
    public static boolean isValidName(String name) {
        return !TextUtils.isEmpty(name) && name.matches("^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·•]{0,18}[\\u4e00-\\u9fa5]$");
    }

    /**
     * @return 格式正确返回空串，否则返回提示文字
     */
    public static String checkIdCard(String id) {
        if (TextUtils.isEmpty(id) || id.length() != 18) {
            return "身份证号码应为18位";
        }
        if (!id.matches("^\\d{17}[\\dXx]$")) {
            return "身份证号码只能由数字和字母X组成";
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            format.setLenient(false);
            Date birthday = format.parse(id.substring(6, 14));
            if (birthday.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
                return "身份证号码中的出生日期无效";
            }
        } catch (ParseException e) {
            return "身份证号码中的出生日期无效";
        }
        return "";
    }

    /**
     * 校验位不符的号码视为无效（调用前先用 checkIdCard 检查格式）
     */
    public static boolean isInvalidIdNumber(String id) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) != CHECK_CODES.charAt(sum % 11);
    }
}
