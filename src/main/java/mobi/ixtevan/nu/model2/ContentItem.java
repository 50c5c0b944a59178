/*
 * Adapts a SyncItem into a selectable inbox entry. The constructor stores the reply values through
 * SyncItem's setters and keeps only the thumbnail URL in a field of its own. Getters such as
 * getFileSize and isUploaded read SyncItem values under inbox names.
 */
package mobi.ixtevan.nu.model2;

import mobi.ixtevan.nu.model3.SyncItem;

/**
 * One item of an inbox message: server id, file size, file name (as name), sync time and
 * thumbnail URL (as title), with the owning message id; duplicate marks content the
 * device already has.
 */
public class ContentItem extends SyncItem {
	private String title;
	/**
	 * Stays 0 until setMessageId is called, since the constructor does not take it.
	 */
	private int messageId;
	/**
	 * List selection state, false until setSelected is called.
	 */
	private boolean selected;

	public ContentItem(int serverId, int size, String fileName, long syncTs, String thumbUrl) {
		setServerId(serverId);
		setSize(size);
		setName(fileName);
		setSyncTimestamp(syncTs);
		title = thumbUrl;
	}

	/**
	 * The hash-size bucket: the file size for media, 1 for contacts.
	 */
	public void setMediaType(int hashSize) {
		setHashSize(hashSize);
	}

	public int getFileSize() {
		return getSize();
	}

	public String getTitle() {
		return title;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * True when the device already holds this content, so it cannot be saved again.
	 */
	public boolean isUploaded() {
		return getDuplicate();
	}
}
