/*
 * A lightweight copy of an item's sync fields plus free slots (version, owner, tag, source,
 * timestamp) that each item type's toSummary fills in and SyncItem.applySummary reads back.
 */
package mobi.ixtevan.nu.model3;

import java.util.HashMap;

public class ItemSummary extends SyncItem {

	private String title;
	private HashMap attributes;
	private String type;
	private String tag = "";
	private String group = "";
	private String owner = "";
	private String source = "";
	private String version = "";
	private long timestamp = 0;

	/**
	 * Name and hash key are read through their getters, so an empty name becomes "No Name" and a
	 * missing hash is computed on the source item; smartSync, hashSize and the on-device and
	 * on-cloud flags are not copied.
	 */
	public ItemSummary(SyncItem item) {
		setLocalId(item.getLocalId());
		setServerId(item.getServerId());
		setSyncTimestamp(item.getSyncTimestamp());
		setSynced(item.getSynced());
		setDuplicate(item.getDuplicate());
		setHashKey(item.getHashKey());
		setSize(item.getSize());
		setName(item.getName());
		attributes = new HashMap();
	}

	public ItemSummary() {
		attributes = new HashMap();
	}

	public String getTitle() {
		return title;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAttributes(HashMap attributes) {
		this.attributes = attributes;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public HashMap getAttributes() {
		return attributes;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getGroup() {
		return group;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getSource() {
		return source;
	}

	public String getVersion() {
		return version;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
