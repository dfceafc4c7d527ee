package com.welvaren.sdk.base.event;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 事件存储
 */
public abstract class EventStore {
    /**
     * Read once by EventDispatcher when it is built; later changes do not reach an existing
     * dispatcher.
     */
    private final AtomicBoolean enabled = new AtomicBoolean(false);

    /**
     * Default upper bound on cached events; EventManager sets 1000.
     */
    private int maxSize = 500;

    /**
     * Automatic sending happens when the cached count is a multiple of this; it must not be zero.
     */
    private int batchSize = 10;

    protected final int getMaxSize(){
        return maxSize;
    }

    public final EventStore setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public final EventStore setEnabled(boolean enabled) {
        this.enabled.set(enabled);
        return this;
    }

    public final EventStore setBatchSize(int batchSize) {
        this.batchSize = batchSize;
        return this;
    }

    /**
     * 将所有可以用于发送的事件数据备份出来，用于发送
     *
     * @param context 如果有必要
     */
    protected abstract void backupEvents(Context context);

    /**
     * 视为已经发送成功，可以直接将记录删除。会在调用 {@link #backupEvents(Context)} 后调用
     *
     * @param context 如果有必要
     */
    protected abstract void clearEvents(Context context);

    /**
     * Events waiting to be sent, as stored by saveEvents.
     */
    protected abstract ArrayList loadEvents(Context context);
    /**
     * The copy made by backupEvents; non-empty means a send did not finish and its events must be
     * merged back.
     */
    protected abstract ArrayList loadSendingEvents(Context context);

    /**
     * 将事件重新写入缓存 <br>
     * 当新增一条事件记录或合并未发送的记录时，调用此方法
     */
    public abstract void saveEvents(Context context, ArrayList events);

    protected final boolean isEnabled() {
        return enabled.get();
    }

    protected final int getBatchSize() {
        return batchSize;
    }

    /**
     * 创建事件记录，创建成功后会立即调用 {@link #saveEvents(Context, ArrayList)} 重新存储到缓存
     *
     * @param id             做为数据的唯一标识，也可能是事件 id,会在返回的数据对象中，以 id 字段,存在
     * @param name           事件名称（可以为空）
     * @param value          事件内容（可以为空）
     * @return 在创建时失败可以返回 null
     */
    protected abstract Object createEvent(String id, String name, String value);

    /**
     * 发送事件
     * @param context
     * @param events
     * @return 发送是否成功
     */
    protected abstract boolean sendEvents(Context context, ArrayList events);

    /**
     * Called after a successful send and after the copy has been merged back into the cache.
     */
    protected abstract void clearSendingEvents(Context context);
}
