/*
 * Holds one inbox message together with its items and the user's picks. putItem and getItem store
 * and fetch items in itemMap by server id. pendingIds collects the ids picked for saving, and
 * getPendingCount returns how many there are. Both collections are raw and public, so callers can
 * also change them directly. The int ids are boxed to Integer, so the same id put twice replaces
 * the earlier item, and the same id added twice is counted once.
 */
package mobi.ixtevan.nu.model2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * An inbox message (a share between users): job id is the message id, name the sender's user id
 * (the thread) and source the content type; read is "1" once read. Items are keyed by server id;
 * pending ids are the items picked for saving.
 */
public class TransferJob {
	private int jobId;
	private String name;
	private String userName;
	private String source;
	private String contentCount;
	private String timestamp;
	private String read;
	private boolean sent;
	private boolean deleteMode;
	private boolean selected;

	public HashMap itemMap = new HashMap();
	public HashSet pendingIds = new HashSet();

	public TransferJob(int jobId, String name, String userName, String source, String contentCount,
			String timestamp, String read) {
		this.jobId = jobId;
		this.name = name;
		this.userName = userName;
		this.source = source;
		this.contentCount = contentCount;
		this.timestamp = timestamp;
		this.read = read;
	}

	public int getJobId() {
		return jobId;
	}

	public String getName() {
		return name;
	}

	public String getUserName() {
		return userName;
	}

	public String getSource() {
		return source;
	}

	public String getContentCount() {
		return contentCount;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	public boolean isDeleteMode() {
		return deleteMode;
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The item comes first and the id second; a later item under the same id replaces the earlier
	 * one.
	 */
	public void putItem(ContentItem item, int id) {
		itemMap.put(id, item);
	}

	/**
	 * Returns null for an id that was never put. The cast holds because putItem stores only
	 * ContentItems.
	 */
	public ContentItem getItem(int id) {
		return (ContentItem) itemMap.get(id);
	}

	/**
	 * The returned key set is the map's live view, so it changes as items are put.
	 */
	public Set getItemIds() {
		return itemMap.keySet();
	}

	public void addPendingId(int id) {
		// Adding an id that is already pending leaves the count unchanged, because the set holds
		// each Integer once.
		pendingIds.add(id);
	}

	public void removePendingId(int id) {
		pendingIds.remove(id);
	}

	public int getPendingCount() {
		return pendingIds.size();
	}
}
