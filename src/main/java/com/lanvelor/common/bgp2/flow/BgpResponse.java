package com.lanvelor.common.bgp2.flow;

/**
 * 一次请求的响应: HTTP 状态码(没有响应时为 -1)、内容和说明
 */
public class BgpResponse {
    public int code;
    public String data;
    public String msg;

    public BgpResponse(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
