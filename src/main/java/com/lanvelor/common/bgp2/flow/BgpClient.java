package com.lanvelor.common.bgp2.flow;

import android.net.Uri;

import com.lanvelor.common.bgp.HostEntry;
import com.lanvelor.common.bgp.SsjjBgp;
import com.lanvelor.common.bgp.log.Logger;

import java.io.IOException;

/**
 * 按 SsjjBgp 登记的域名发请求: 当前域名没有响应时依次改用其余域名(备用域名, 再回到主域名), 成功的域名被记下供之后的请求使用
 */
public class BgpClient {

    public static void request(final BgpParam param, final BgpBack back, final IBgpRequest request) {
        if (param.async) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    execute(param, back, request);
                }
            }, "bgp-request").start();
        } else {
            execute(param, back, request);
        }
    }

    /**
     * @param host 主域名(可带端口)
     * @return 主域名已改用的备用域名, 未改用或未登记时为 null
     */
    public static String getValidCacheHost(String host) {
        SsjjBgp bgp = SsjjBgp.getInstance();
        HostEntry entry = bgp == null ? null : bgp.getEntry(host);
        return entry != null && entry.getHostType() == 1 ? entry.getCurHost() : null;
    }

    private static void execute(BgpParam param, BgpBack back, IBgpRequest request) {
        String mainHost = Uri.parse(param.url).getAuthority();
        SsjjBgp bgp = SsjjBgp.getInstance();
        HostEntry entry = bgp == null ? null : bgp.getEntry(mainHost);
        if (entry == null) {
            send(request, param.url, back);
            return;
        }

        String startHost = entry.getCurHost();
        while (true) {
            String url = replaceHost(param.url, mainHost, entry.getCurHost());
            try {
                BgpResponse response = request.request(url);
                if (!startHost.equals(entry.getCurHost())) {
                    bgp.switchHost(mainHost, entry);
                }
                back.onBack(response.code, "success", response);
                return;
            } catch (IOException e) {
                Logger.log("request failed: " + url + ", " + e);
                entry.next();
                if (startHost.equals(entry.getCurHost())) {
                    back.onBack(-1, String.valueOf(e), new BgpResponse(-1, null));
                    return;
                }
            }
        }
    }

    private static void send(IBgpRequest request, String url, BgpBack back) {
        try {
            BgpResponse response = request.request(url);
            back.onBack(response.code, "success", response);
        } catch (IOException e) {
            back.onBack(-1, String.valueOf(e), new BgpResponse(-1, null));
        }
    }

    private static String replaceHost(String url, String from, String to) {
        int i = url.indexOf(from);
        return i < 0 || from.equals(to) ? url : url.substring(0, i) + to + url.substring(i + from.length());
    }
}
