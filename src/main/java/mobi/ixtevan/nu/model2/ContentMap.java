/*
 * Holds the status and the item SparseArray of a reply. items stays null until setItems is called,
 * so getItems can return null.
 */
package mobi.ixtevan.nu.model2;

import android.util.SparseArray;

/**
 * Items of a device-to-device reply, keyed by local id, with the reply's common fields.
 */
public class ContentMap {
	private ReplyStatus replyStatus;
	private SparseArray items;

	public void setReplyStatus(ReplyStatus replyStatus) {
		this.replyStatus = replyStatus;
	}

	public SparseArray getItems() {
		return items;
	}

	public void setItems(SparseArray items) {
		this.items = items;
	}
}
