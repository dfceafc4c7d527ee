/*
 * Holds HostEntry objects in memory keyed by main host and mirrors them into the shared disk cache
 * as their toCache strings. register seeds an entry from its disk copy before storing it,
 * updateLocal writes newer remote data back, and resetAndFlush resets entries of host type 1 and
 * rewrites all of them. init must run before register so DiskCacheHelper is open; otherwise disk
 * reads return null and writes are dropped.
 */
package com.lanvelor.common.bgp.cache;

import android.content.Context;

import com.lanvelor.common.bgp.HostEntry;
import com.lanvelor.common.bgp.SsjjBgp;
import com.lanvelor.common.bgp.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HostEntryCache {

    /**
     * Makes init run once per instance; later calls return without reopening the cache.
     */
    private volatile boolean start = false;

    private Map<String, HostEntry> hosts = new HashMap<>(0);

    /**
     * Last entry written by updateLocal, used to skip identical rewrites.
     */
    private HostEntry currentEntry = null;

    public HostEntry getEntry(String mainHost) {
        if (mainHost != null) {
            synchronized (this) {
                if (hosts.containsKey(mainHost)) {
                    // Returns a copy so callers cannot change the stored entry; replaceEntry, by
                    // contrast, returns the stored object itself.
                    return HostEntry.copy(hosts.get(mainHost));
                }
            }
        }
        return null;
    }

    public synchronized void close() {
        // Closes the process-wide disk cache, which affects every HostEntryCache instance.
        DiskCacheHelper.close();
    }

    public void init(Context context) {
        if (start) return;
        start = true;

        DiskCacheHelper.init(context);
    }

    /**
     *
     * 内存加载
     * 硬盘缓存加载
     * @param entry entry
     */
    public void register(HostEntry entry) {
        String rootHost = entry.getMainHost();

        // A null result, from no disk copy or an unopened cache, leaves entry as given.
        String cache = DiskCacheHelper.get(rootHost);
        Logger.log("build cache: \n" + cache);
        if (cache != null) {
            entry.build(cache);
        }
        hosts.put(rootHost, entry);
        // For the oversea region, all registered entries are reset and rewritten to disk after
        // each registration.
        if(SsjjBgp.getRegion() == SsjjBgp.RegionType.OVERSEA){
            resetAndFlush();
        }
    }


    /**
     *  数据有变化时写入硬盘缓存
     *
     * @param rootHost rootHost
     * @param remoteEntry ip 数据
     */
    public synchronized void updateLocal(String rootHost, HostEntry remoteEntry) {
        // The write is skipped when the same host was last written with an identical cache string;
        // two consecutive updates for one host with equal toCache output write only once.
        if (currentEntry != null &&
                currentEntry.getMainHost().equals(rootHost) &&
                currentEntry.toCache().equals(remoteEntry.toCache())) {
            return;
        }

        currentEntry = remoteEntry;
        // In mainland, entries of host type 1 are reset before being persisted, so the disk holds
        // the reset form.
        if(SsjjBgp.getRegion() == SsjjBgp.RegionType.MAINLAND && remoteEntry.getHostType() == 1){
            remoteEntry.reset(false);
        }
        DiskCacheHelper.put(rootHost, remoteEntry.toCache());

        Logger.log("update local data successful");
    }


    /**
     * 仅当内存中已有该host时替换其条目, 返回旧条目
     */
    public HostEntry replaceEntry(String host, HostEntry entry) {
        if (host != null) {
            synchronized (this) {
                if (hosts.containsKey(host)) {
                    // Map.put hands back the entry it replaced.
                    return hosts.put(host, entry);
                }
            }
        }
        return null;
    }

    /**
     * 重置BGP IP到原始值并回写硬盘
     */
    public synchronized void resetAndFlush() {

        // Every entry is rewritten to disk, not only the ones reset.
        Iterator<String> it = hosts.keySet().iterator();
        while (it.hasNext()) {
            String host = it.next();
            HostEntry ch = hosts.get(host);
            if (ch.getHostType() == 1) {
                Logger.log("resetBgpHost :" + ch.getCurHost());
                ch.reset(false);
            }
            DiskCacheHelper.put(host, hosts.get(host).toCache());
        }
        DiskCacheHelper.flush();
    }
}
