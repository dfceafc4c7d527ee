/*
 * Queues event records and sends them in batches through an EventStore, using worker threads and a
 * static lock shared by every dispatcher in the process. recordEvent runs a RecordTask on a
 * three-thread pool. Each task trims the stored list, appends the new event and, when auto-send is
 * on and the count reaches a batch multiple, queues a SendTask on a single thread. The readyToSend
 * flag and recordDone condition make recorders wait while a queued send is pending. A send backs
 * the stored events up to a sending slot and clears them; on failure the backup is merged back,
 * and recoverUnsentEvents does the same for any backup found before a task starts.
 */
package com.welvaren.sdk.base.event;

import android.content.Context;

import com.welvaren.sdk.SdkLog;
import com.welvaren.sdk.base.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 事件发送器
 */
public class EventDispatcher {

	private final EventStore store;

	private int maxSize;
	private boolean autoSend;
	private int batchSize;

	/**
	 * 发送任务 ：
	 * 读取本地缓存的事件数据并发送。
	 * 如果发送失败，将未发送的数据与缓存合并、裁减后重新写入缓存
	 */
 	private class SendTask implements Runnable {
		
		/**
		 * Held weakly, so a queued task does not keep the Context alive; if the context has been
		 * collected, the task returns without doing any work.
		 */
		private final WeakReference contextRef;
		
		public SendTask(Context context) {
			contextRef = new WeakReference(context);
		}

		@Override
		public void run() {
			// The static lock and readyToSend pair this task with RecordTask: a record that queues
			// a send leaves readyToSend true, and later records wait until the send has run.
			lock.lock();
			try {

				// 进行到此处，则表示可以发送了
				readyToSend = false;

				Context context = (Context)contextRef.get();
				if (null == context)
					return;

				//有可用的 backup 没有发送，那么先合并一次
				recoverUnsentEvents(context);

				//取出缓存的事件，一次发送
				ArrayList events = getCachedEvents(context);
				if (events.isEmpty()) {
					SdkLog.debug("event",
							"-- send event empty");

					return;
				}

				// send to server
				store.backupEvents(context);
				// Events are copied to the sending slot before the stored list is cleared, so they
				// can still be recovered if the send fails or is cut off after this point.
				store.clearEvents(context);

				if (store.sendEvents(context,events)) {
					countSend.addAndGet(events.size());

					// 发送成功
					SdkLog.debug("event",
							"-- send event ok! size = " + events.size());

					store.clearSendingEvents(context);
					// Dropping the in-memory list makes the next getCachedEvents reload from the
					// store, which was just cleared.
					cachedEvents.clear();
					cachedEvents = null;
				} else {
					// 发送失败，合并数据
					 mergeAndSave(context);

					SdkLog.debug("event",
							"-- send event failed!");
				}

				SdkLog.debug("event",
						"-- countRecord=" + countRecord + " , countSend="
								+ countSend);
				return;
			} finally {
				try {
					// 切换到 record
					recordDone.signalAll();
				} catch (Exception ing) {
				}
				lock.unlock();
			}
		}
	}

	/**
	 * 记录任务：
	 * 将事件写入缓存，并根据 autoSend 与 {@link #batchSize} 自动决定是否发送。<br/>
	 * 具体游戏中的应用，需要保证 {@link #maxSize} 超过 {@link #batchSize}
	 */
	private class RecordTask implements Runnable {
		
		private final WeakReference contextRef;
		private final String eventId;
		private final String eventName;
		private final String eventValue;

		public RecordTask(Context context, String eventId, String name, String value) {
			contextRef = new WeakReference(context);
			this.eventId = eventId;
			this.eventName = name;
			this.eventValue = value;
		}

		@Override
		public void run() {

			lock.lock();
			countRecord.incrementAndGet();

			Logger.log("event",
					"-- record, eventId: " + eventId + ", eventName: " + eventName + ", eventValue: " + eventValue);

			try {
				// 如果 readyToSend 为 true ,一直在此等待 send 的通知
				while (readyToSend) {
					recordDone.await();
				}

				// 进行到此处，则表示可以存储了
				readyToSend = true;

				Context context = (Context)contextRef.get();
				if (null == context) {
					// No send is queued for this record, so later records must not wait for one.
					readyToSend = false;
					return;
				}

				//有可用的 backup 没有发送，那么先合并一次
				recoverUnsentEvents(context);

				ArrayList events = getCachedEvents(context);
				int originSize = events.size();
				SdkLog.debug("event",
						"-- send event -record- original size = " + originSize);

				// truncated to (maxSize - 1)
				if(originSize >= maxSize){
					// With maxSize 1000 and 1000 stored events, subList(1, 1000) keeps the newest
					// 999, so adding the new event brings the total back to 1000.
					events = new ArrayList(events.subList(originSize - maxSize + 1, originSize));
					cachedEvents = events;
				}

				Object event = store.createEvent(eventId, eventName, eventValue);
				if (null == event) {
					// When the store cannot build the event, nothing is saved, and the flag is
					// cleared so waiting recorders are not blocked.
					readyToSend = false;
					return;
				}

				events.add(event);
				store.saveEvents(context,events);
				boolean sendOk =  autoSend;

				// Sends only when the count is an exact multiple of batchSize: with 20, the 20th
				// and 40th events trigger a send but the 21st does not. batchSize must be
				// non-zero.
				if (events.size() % batchSize != 0){
					sendOk = false;
				}

				SdkLog.debug("event",
						"-- countRecord=" + countRecord
								+ " , countSend=" + countSend + " ," + sendOk);

				if (sendOk) {
					// The flag stays true so later recorders wait for the queued SendTask.
					readyToSend = true;
					flush(context);
				}	else {
					readyToSend = false;
				}
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				lock.unlock();
			}
		}
	}
	
	private static boolean readyToSend = false;
	private final static Lock lock = new ReentrantLock();
	private final static Condition recordDone = lock.newCondition();

	private static final ExecutorService recordExecutor = Executors.newFixedThreadPool(3);
	private static final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();

	private final static AtomicInteger countRecord = new AtomicInteger(0);
	private final static AtomicInteger countSend = new AtomicInteger(0);

	/**
	 * In-memory copy of the stored list, read and replaced only while the lock is held.
	 */
	private ArrayList cachedEvents;
	
	public EventDispatcher(EventStore store) {
		if(null == store){
			throw new NullPointerException();
		}
		this.store = store;
		// Settings are read from the store only here, so changing the store afterwards does not
		// affect this dispatcher.
		maxSize = this.store.getMaxSize();
		autoSend = this.store.isEnabled();
		batchSize = this.store.getBatchSize();
	}
	
	/**
	 * 异常时，将未正常发送的数据与缓存合并起来
	 * @param context
	 */
	private void mergeAndSave(Context context) {
		ArrayList events = store.loadSendingEvents(context);
		if (null == events || events.isEmpty()) {
			return;
		}

		// Unsent events come first and newer stored ones after, so trimming keeps the newest: 1200
		// merged events become subList(200, 1200), the last 1000.
		events.addAll(store.loadEvents(context));
		int originSize = events.size();

		// checked (max = maxSize )
		if(originSize > maxSize){
			events = new ArrayList(events.subList(originSize - maxSize , originSize));
		}

		cachedEvents = events;
		store.saveEvents(context, events);
		// The sending slot is cleared only after the merged list has been saved.
		store.clearSendingEvents(context);
	}

	/**
	 * 恢复未成功发送的数据
	 */
	private void recoverUnsentEvents(Context context) {
		ArrayList events = store.loadSendingEvents(context);
		if (!events.isEmpty()) {
			SdkLog.debug("event",
					"-- checkRollBack not empty=" + events.size());
			mergeAndSave(context);
		}
	}

	/**
	 * 获取当前缓存
	 * @param context
	 * @return {@link java.util.ArrayList}
	 */
	private ArrayList getCachedEvents(Context context) {
		if (null != cachedEvents) {
			return cachedEvents;
		}

		cachedEvents = store.loadEvents(context);
		return cachedEvents;
	}

	/**
	 * 对事件强制发送
	 *
	 * @param context
	 */
	public void flush(Context context) {
		sendExecutor.execute(new SendTask(context));
	}

  	public void recordEvent(Context context, String eventId, String name, String value) {
		recordExecutor.execute(new RecordTask(context, eventId, name, value));
	}
}
