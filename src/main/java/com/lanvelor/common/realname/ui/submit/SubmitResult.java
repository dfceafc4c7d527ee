package com.lanvelor.common.realname.ui.submit;

/**
 * 提交实名信息（authentication）的结果：code 0 认证失败，1 认证成功，2 等待系统认证。
 */
public class SubmitResult {
    public int code;
    public String msg = "";
    public String tips = "";
}
