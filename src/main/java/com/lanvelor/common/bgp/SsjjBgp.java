package com.lanvelor.common.bgp;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanvelor.common.bgp.cache.HostEntryCache;
import com.lanvelor.common.bgp.log.Logger;

/**
 * 防屏蔽线路: 按主域名登记的备用(BGP)域名, 主域名连不上时改用备用域名
 */
public class SsjjBgp {

    public enum RegionType {
        MAINLAND, OVERSEA
    }

    private static volatile SsjjBgp instance;
    private static RegionType region = RegionType.MAINLAND;

    private final HostEntryCache cache = new HostEntryCache();

    private SsjjBgp(Context context) {
        cache.init(context);
    }

    /**
     * 创建实例并打开硬盘缓存, 重复调用返回同一实例
     */
    public static SsjjBgp init(Context context) {
        if (instance == null) {
            synchronized (SsjjBgp.class) {
                if (instance == null) {
                    region = resolveRegion(context);
                    instance = new SsjjBgp(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * @return 未 init 时为 null
     */
    public static SsjjBgp getInstance() {
        return instance;
    }

    public static RegionType getRegion() {
        return region;
    }

    /**
     * 网络所在国家不是中国时为海外, 未知时按国内处理
     */
    private static RegionType resolveRegion(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getNetworkCountryIso();
        return TextUtils.isEmpty(country) || "cn".equalsIgnoreCase(country) ? RegionType.MAINLAND : RegionType.OVERSEA;
    }

    /**
     * 登记一组域名, 当前域名从硬盘缓存恢复
     */
    public void config(HostEntry entry) {
        Logger.log("config " + entry.getMainHost());
        cache.register(entry);
    }

    /**
     * @return 该主域名的条目副本, 未登记时为 null
     */
    public HostEntry getEntry(String mainHost) {
        return cache.getEntry(mainHost);
    }

    /**
     * 记下主域名改用的域名, 之后的请求直接使用它, 并写入硬盘缓存
     */
    public void switchHost(String mainHost, HostEntry entry) {
        Logger.log("switch " + mainHost + " to " + entry.getCurHost());
        cache.replaceEntry(mainHost, entry);
        cache.updateLocal(mainHost, HostEntry.copy(entry));
    }
}
