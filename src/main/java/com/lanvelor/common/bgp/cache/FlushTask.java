/*
 * Callable that does housekeeping on a DiskLruCache while holding that cache's own monitor: it
 * trims to the size limit, then rebuilds the journal when the cache reports it is needed.
 */
package com.lanvelor.common.bgp.cache;

import java.util.concurrent.Callable;

class FlushTask implements Callable<Void> {

    final DiskLruCache owner;

    FlushTask(DiskLruCache diskLruCache) {
        this.owner = diskLruCache;
    }

    public Void runFlush() throws Exception {
        synchronized (owner) {
            if (owner.journalWriter == null) {
                return null;
            }
            owner.trimToSize();
            if (owner.journalRebuildRequired()) {
                owner.rebuildJournal();
                owner.redundantOpCount = 0;
            }
        }
        return null;
    }

    @Override
    public Void call() throws Exception {
        return runFlush();
    }
}
