package com.lanvelor.common.bgp2.flow;

import java.io.IOException;

/**
 * 发出一次请求; 没有得到响应(连不上、超时等)时抛出 IOException, BgpClient 随后改用备用域名
 */
public interface IBgpRequest {
    BgpResponse request(String url) throws IOException;
}
