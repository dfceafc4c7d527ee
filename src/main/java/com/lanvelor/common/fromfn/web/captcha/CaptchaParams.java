package com.lanvelor.common.fromfn.web.captcha;

import com.lanvelor.common.fromfn.web.base.WebBaseConstants;

/**
 * 验证码模块的配置参数
 */
public class CaptchaParams extends WebBaseConstants {
    //验证码配置参数
    public String verifyParam = "";

    //验证码加载url
    public String url = "";

    //验证码加载失败的重试次数
    public int maxRetries = 3;

    //验证码资源的加载超时时间
    public int timeoutMillis = 3000;

    //验证码样式类型.
    public int style = 0;

    //是否显示关闭按钮
    public boolean showCloseButton;

    //验证结束或加载失败后是否自动关闭验证码弹窗.
    public boolean closeOnFail;
}
