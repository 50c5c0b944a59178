package mobi.ixtevan.nu.model2;

import android.util.SparseArray;

/**
 * Items of a device-to-device reply, keyed by local id, with the reply's common fields.
 */
public class ContentMap {
	private ReplyStatus account;
	private SparseArray items;

	public void setAccount(ReplyStatus account) {
		this.account = account;
	}

	public SparseArray getItems() {
		return items;
	}

	public void setItems(SparseArray items) {
		this.items = items;
	}
}
