/*
 * Gives reflective access to optional BGP libraries and a blocking wrapper around BgpClient.
 * isBgpAvailable and isBgp2Enabled probe classes and a static flag by reflection, so callers keep
 * working when the libraries are absent. getSsjjBgp fetches the shared SsjjBgp once from BgpMgr,
 * caches it in bgpInstance, and registers host sets through configHosts. requestSync uses
 * SyncBgpCallback and a latch to turn BgpClient's callback into a return value.
 */
package com.welvaren.sdk.base.util;

import android.net.Uri;
import android.text.TextUtils;

import com.lanvelor.common.bgp.HostEntry;
import com.lanvelor.common.bgp.SsjjBgp;
import com.lanvelor.common.bgp2.flow.BgpClient;
import com.lanvelor.common.bgp2.flow.BgpParam;
import com.lanvelor.common.bgp2.flow.BgpResponse;
import com.lanvelor.common.bgp2.flow.IBgpRequest;
import com.welvaren.net.Welvaren;
import com.welvaren.sdk.base.login.LoginManager;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

public class BgpManager {

    /**
     * Held as Object and cast on use; it stays null until getSsjjBgp succeeds, so a failed fetch
     * is tried again on the next call.
     */
    private static Object bgpInstance = null;

    public static BgpResponse requestSync(BgpParam bgpParam, IBgpRequest request) {
        bgpParam.isNeedAsyncRequest(false);

        // The callback fills the one-element array and counts down the latch. If the callback
        // already ran inside BgpClient.request, the wait is skipped. If the wait is interrupted,
        // whatever the array holds, possibly null, is returned.
        final CountDownLatch latch = new CountDownLatch(1);
        final BgpResponse[] bgpResponses = new BgpResponse[1];
        bgpResponses[0] = null;
        BgpClient.request(bgpParam, new SyncBgpCallback(bgpResponses, latch), request);

        if (bgpResponses[0] == null) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return bgpResponses[0];
    }

    public static String replaceWithCachedHost(String url) {
        // Hosts are swapped only when the second BGP flow is enabled; otherwise the URL comes back
        // unchanged.
        if (isBgp2Enabled()) {
            String host = Uri.parse(url).getHost();
            String cachedHost = BgpClient.getValidCacheHost(host);
            if (!TextUtils.isEmpty(cachedHost) && !TextUtils.isEmpty(url)) {
                int i = url.indexOf(host);
                if (i > 0) {
                    url = url.substring(0, i) + cachedHost + url.substring(i + host.length());
                }
            }
        }
        return url;
    }

    /**
     * Either library's class being loadable counts as available; a missing class throws
     * ClassNotFoundException, which is caught here.
     */
    public static boolean isBgpAvailable() {
        boolean hasBgp3 = false, hasBgp2 = false;

        try {
            Class.forName("com.lanvelor.common.bgp.SsjjBgp");
            hasBgp3 = true;
        } catch (Exception e) {
        }

        try {
            Class.forName("com.lanvelor.common.bgp2.flow.BgpClient");
            hasBgp2 = true;
        } catch (Exception e) {
        }

        return hasBgp3 || hasBgp2;
    }

    public static boolean isBgp2Enabled() {
        boolean bgp2Enabled = false;
        try {
            Class<?> clazz = Class.forName("com.welvaren.net.BgpMgr");
            Method checkIsUseBgp2 = clazz.getMethod("checkIsUseBgp2");
            bgp2Enabled = (boolean)checkIsUseBgp2.invoke(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return bgp2Enabled;
    }

    public static SsjjBgp getSsjjBgp() {
        if (!isBgpAvailable())
            return null;

        // Once fetched, the same instance is returned and configHosts does not run again.
        if (bgpInstance != null) {
            return ((SsjjBgp) bgpInstance);
        }

        Class<?> clazz;
        try {
            clazz = Class.forName("com.welvaren.net.BgpMgr");
            Method method = clazz.getMethod("getSsjjBgp");
            Object obj = method.invoke(null);
            bgpInstance = obj;
            configHosts();
            return (SsjjBgp) bgpInstance;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Registers the production and test host sets, plus an extra set when the Welvaren flag calls
     * for it; any error is only printed.
     */
    public static void configHosts() {
        try {
            //正式分区版本（主域名与备用域名随 API 设置，未设置时为 api.sdk.example / api-bgp.backup.example）
            ((SsjjBgp) bgpInstance).config(new HostEntry.Builder()
                    .mainHost(Uri.parse(LoginManager.API_BASE_URL).getAuthority())
                    .addBgp(Uri.parse(LoginManager.BGP_BASE_URL).getAuthority())
                    .routerUrl("http://router.route.example/r.php")
                    .routeCommonParams(new ProdCommonParamsLoader())
                    .concurrent(1)
                    .build());

            //测试分区版本
            ((SsjjBgp) bgpInstance).config(new HostEntry.Builder()
                    .mainHost("api-test.sdk.example")
                    .addBgp("api-test-bgp.backup.example")
                    .routerUrl("http://router-test.route.example/r.php")
                    .routeCommonParams(new TestCommonParamsLoader())
                    .concurrent(1)
                    .build());

            // The third host set is registered only when checkNeedHide43Host returns true.
            if (Welvaren.checkNeedHide43Host()) {
                ((SsjjBgp) bgpInstance).config(new HostEntry.Builder()
                        .mainHost("api.alt.example")
                        .addBgp("abgp.route.example")
                        .routerUrl("http://router." + "route.example" + "/r.php")
                        .routeCommonParams(new CommonParamsLoaderImpl())
                        .concurrent(1)
                        .build());
            }
        } catch (Throwable t) {

            t.printStackTrace();
        }
    }

}

//END OF FILE[BgpManager.java]
