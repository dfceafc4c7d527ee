package com.lanvelor.common.bgp2.flow;

/**
 * 请求的地址, 以及是否在后台线程发出
 */
public class BgpParam {
    final String url;
    boolean async = true;

    public BgpParam(String url) {
        this.url = url;
    }

    public BgpParam isNeedAsyncRequest(boolean async) {
        this.async = async;
        return this;
    }
}
