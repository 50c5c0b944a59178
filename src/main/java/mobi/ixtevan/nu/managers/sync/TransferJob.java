/*
 * Holds the shared state of a transfer: a unique id, a type code, the callback, the active flag,
 * and two SparseArrays keyed by caller-chosen ints, one of ItemSummary items and one of SyncItem
 * media infos. Subclasses supply the Runnable that does the work through createTask. Worker code
 * reads items by position, so the sorted key order of the arrays decides which item is first.
 */
package mobi.ixtevan.nu.managers.sync;

import android.content.Context;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.ixtevan.nu.model3.ItemSummary;
import mobi.ixtevan.nu.model3.SyncItem;

public abstract class TransferJob implements Serializable {
	
	/**
	 * The counter is static and starts at 0, so ids begin at 1. Because it is atomic, jobs built
	 * on different threads never get the same id.
	 */
	private static final AtomicInteger idCounter = new AtomicInteger(0);
	
	protected TransferCallback callback = null;
	
	private int id = -1;
	
	private int type = -1;	
	
	/**
	 * It is volatile because workers poll it while other threads may call deactivate. It starts
	 * false, so it must be set true before a task reports anything.
	 */
	public volatile boolean active = false;

	/**
	 * SparseArray keeps its keys sorted, so position-based reads follow ascending id. For example,
	 * putting ids 7 and then 3 makes getItemAt(0) return item 3.
	 */
	private SparseArray items = new SparseArray();
	
	private SparseArray mediaInfos = new SparseArray();
	
	protected boolean shared = false;
	
	private int messageId = -1;
	
	/**
	 * The value stays -1 until setTotal is called.
	 */
	private int total = -1;
	
	protected Context context;
	
	public abstract Runnable createTask();
	
	public TransferJob(Context context, int type) {
		this.id = idCounter.incrementAndGet();
		this.context = context;
		this.type = type;
	}
	
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}
	
	public void putMediaInfo(SyncItem mediaInfo, int id) {
		mediaInfos.put(id, mediaInfo);
	}

	public void putItem(ItemSummary item, int id) {
		this.items.put(id, item);
	}
	
	public void setCallback(TransferCallback callback) {
		this.callback = callback;
	}
	
	public void setShared(boolean shared) {
		this.shared = shared;
	}
	
	public int getId() {
		return id;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}
	
	public int getType() {
		return type;
	}
	
	public ItemSummary getItem(int id) {
		return (ItemSummary) this.items.get(id);
	}
	
	public ItemSummary getItemAt(int index) {
		return (ItemSummary) this.items.valueAt(index);
	}
	
	public boolean isShared() {
		return shared;
	}
	
	public int getMessageId() {
		return messageId;
	}
	
	public int getItemKey(int index) {
		return this.items.keyAt(index);
	}
	
	public int getTotal() {
		return this.total;
	}
	
	/**
	 * This reads by position, not by the id that putMediaInfo was given.
	 */
	public SyncItem getMediaInfo(int index) {
		return (SyncItem) this.mediaInfos.valueAt(index);
	}
	
	public int getItemCount() {
		return this.items.size();
	}
	
	public int getMediaInfoCount() {
		return this.mediaInfos.size();
	}
	
	public void deactivate() {
		this.active = false;
	}
}
