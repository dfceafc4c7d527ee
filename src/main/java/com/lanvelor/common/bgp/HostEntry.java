package com.lanvelor.common.bgp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一个主域名及其备用(BGP)域名: 当前使用哪一个, 以及获取线路所需的配置
 */
public class HostEntry {

    /**
     * 线路请求的公共参数
     */
    public interface CommonParamsLoader {
        Map load();
    }

    private final String mainHost;
    private final List<String> bgpHosts;
    private final String routerUrl;
    private final CommonParamsLoader paramsLoader;
    private final int concurrent;
    // 0 为主域名, 其余为 bgpHosts 中的序号 + 1
    private int current;

    private HostEntry(String mainHost, List<String> bgpHosts, String routerUrl,
                      CommonParamsLoader paramsLoader, int concurrent) {
        this.mainHost = mainHost;
        this.bgpHosts = bgpHosts;
        this.routerUrl = routerUrl;
        this.paramsLoader = paramsLoader;
        this.concurrent = concurrent;
    }

    public static HostEntry copy(HostEntry entry) {
        HostEntry copy = new HostEntry(entry.mainHost, new ArrayList<>(entry.bgpHosts),
                entry.routerUrl, entry.paramsLoader, entry.concurrent);
        copy.current = entry.current;
        return copy;
    }

    public String getMainHost() {
        return mainHost;
    }

    public String getCurHost() {
        return current == 0 ? mainHost : bgpHosts.get(current - 1);
    }

    /**
     * @return 1 正在使用 BGP 域名, 0 正在使用主域名
     */
    public int getHostType() {
        return current == 0 ? 0 : 1;
    }

    /**
     * 切换到下一个域名, 最后一个备用域名之后回到主域名
     */
    public void next() {
        current = (current + 1) % (bgpHosts.size() + 1);
    }

    /**
     * @param useBgp true 回到第一个备用域名, false 回到主域名
     */
    public void reset(boolean useBgp) {
        current = useBgp && !bgpHosts.isEmpty() ? 1 : 0;
    }

    /**
     * 缓存内容为当前使用的域名
     */
    public String toCache() {
        return getCurHost();
    }

    /**
     * 从缓存恢复当前使用的域名, 已不在配置中的域名被忽略
     */
    public void build(String cache) {
        if (mainHost.equals(cache)) {
            current = 0;
        } else if (bgpHosts.contains(cache)) {
            current = bgpHosts.indexOf(cache) + 1;
        }
    }

    public static class Builder {
        private String mainHost;
        private final List<String> bgpHosts = new ArrayList<>();
        private String routerUrl;
        private CommonParamsLoader paramsLoader;
        private int concurrent = 1;

        public Builder mainHost(String host) {
            this.mainHost = host;
            return this;
        }

        public Builder addBgp(String host) {
            bgpHosts.add(host);
            return this;
        }

        public Builder routerUrl(String url) {
            this.routerUrl = url;
            return this;
        }

        public Builder routeCommonParams(CommonParamsLoader loader) {
            this.paramsLoader = loader;
            return this;
        }

        public Builder concurrent(int concurrent) {
            this.concurrent = concurrent;
            return this;
        }

        public HostEntry build() {
            return new HostEntry(mainHost, new ArrayList<>(bgpHosts), routerUrl, paramsLoader, concurrent);
        }
    }
}
