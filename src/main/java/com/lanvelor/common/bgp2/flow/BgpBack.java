package com.lanvelor.common.bgp2.flow;

/**
 * 请求结果; response 不为 null
 */
public interface BgpBack {
    void onBack(int code, String msg, BgpResponse response);
}
