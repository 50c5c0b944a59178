/*
 * Holds the sync state that every item type shares (local and server ids, hash key, sizes and
 * flags) and drives JSON reading and writing for subclasses. The JSON constructor walks an
 * object's members, stores the base keys itself and hands every other key to readField, which
 * subclasses override and which the base answers by skipping the value. writeFields writes the
 * base keys, and subclasses call it before adding their own; the caller opens and closes the
 * surrounding object. getHashKey computes the hash lazily through the overridable computeHash.
 */
package mobi.ixtevan.nu.model3;

import android.annotation.SuppressLint;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

@SuppressLint("DefaultLocale") 
public class SyncItem {

	private long syncTimestamp = 0;
	/**
	 * -1 marks an id not yet assigned; applySummary keeps the current local id when the summary's
	 * is -1.
	 */
	private int serverId = -1;
	private int synced = 0;
	private int localId = -1;
	private String hashKey = "";
	private int size = 0;
	private int hashSize = 1;
	private boolean smartSync = true;
	private boolean duplicate = false;
	private String name = "";
	private boolean onDevice = false; 
	private boolean onCloud = false; 

	/**
	 * The reader must already be inside an object: members are read until hasNext is false, and
	 * endObject is left to the caller. An IOException stops reading and keeps the fields read so
	 * far.
	 */
	public SyncItem(JsonReader reader) {		
		try {
		while (reader.hasNext()) {
			String key = reader.nextName();

			if (key.equals("localid")) {
				localId = reader.nextInt();
			} else if (key.equals("serverid")) {
				serverId = reader.nextInt();
			} else if (key.equals("hashkey")) {
				hashKey = reader.nextString();
			} else if (key.equals("name")) {
				name = reader.nextString();
			} else if (key.equals("syncts")) {
				syncTimestamp = reader.nextLong();
			} else if (key.equals("synced")) {
				synced = reader.nextInt();
			} else if (key.equals("size")) {
				size = reader.nextInt();
			} else if (key.equals("hashsize")) {
				hashSize = reader.nextInt();
			} else if (key.equals("smartsync")) {
				smartSync = reader.nextBoolean();
			} else if (key.equals("duplicate")) {
				duplicate = reader.nextBoolean();
			} else if (key.equals("ondevice")) {
				setOnDevice(reader.nextBoolean());
			} else if (key.equals("oncloud")) {
				setOnCloud(reader.nextBoolean());
			}
			else {
				// Subclass readField runs here, before the subclass constructor body and its field
				// initializers, which is why subclasses avoid initializers on the fields they
				// read.
				readField(reader, key);
			}
		}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void readField(JsonReader reader, String key) throws IOException {
		// Unknown keys are skipped, so extra members in the JSON do not break reading.
		reader.skipValue();
	}

	public void writeFields(JsonWriter writer) throws IOException {
		writer.name("localid").value(localId);
		writer.name("serverid").value(serverId);
		writer.name("name").value(name);
		writer.name("hashkey").value(hashKey);
		writer.name("syncts").value(syncTimestamp);
		writer.name("synced").value(synced);
		writer.name("size").value(size);
		writer.name("hashsize").value(hashSize);
		writer.name("smartsync").value(smartSync);
		writer.name("duplicate").value(duplicate);
	}

	public SyncItem() {
	}

	public void applySummary(ItemSummary s) {
		// Server id, hash key, sync time and synced state always come from the summary; the local
		// id comes from it only when the summary has one.
		localId = (s.getLocalId() != -1) ? s.getLocalId() : localId;
		serverId = s.getServerId();
		hashKey = s.getHashKey();
		syncTimestamp = s.getSyncTimestamp();
		synced = s.getSynced();
	}

	public void setSmartSync(boolean value) {
		smartSync = value;
	}

	public void setDuplicate(boolean value) {
		duplicate = value;
	}

	public void setServerId(int id) {
		serverId = id;
	}

	public void setSyncTimestamp(long ts) {
		syncTimestamp = ts;
	}

	public void setOnDevice(boolean value) {
		onDevice = value;
	}

	public void setSynced(int synced) {
		this.synced = synced;
	}

	public void setName(String name) {
		// A null name keeps the current one.
		this.name = (name == null) ? this.name : name;
	}

	public void setOnCloud(boolean value) {
		onCloud = value;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}

	public void setHashKey(String hashKey) {
		this.hashKey = hashKey;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setHashSize(int hashSize) {
		this.hashSize = hashSize;
	}

	public int getHashSize() {
		return hashSize;
	}

	public ItemSummary toSummary() {
		return new ItemSummary(this);
	}

	public String computeHash() throws IOException, NoSuchAlgorithmException {
		return "";
	}

	public long getSyncTimestamp() {
		return syncTimestamp;
	}

	public int getServerId() {
		return serverId;
	}

	public String getName() {
		// An empty name is replaced by "No Name" and stored, so the first call changes the item.
		if (name.length() == 0)
			name = "No Name";
		return name;
	}

	public int getSynced() {
		return synced;
	}

	public String getHashKey() {
		try {
			// Computes the hash on first use; an exception leaves the key empty, and since the
			// base computeHash returns "", a plain SyncItem recomputes on every call.
			if (hashKey.length() == 0) {
				setHashKey(computeHash());
			}
		} catch (Exception e) {

		}
		// Returned upper-cased in the default locale, whatever case was stored.
		return hashKey.toUpperCase();
	}

	public int getLocalId() {
		return localId;
	}

	public int getSize() {
		return size;
	}

	public boolean getSmartSync() {
		return smartSync;
	}

	public boolean getDuplicate() {
		return duplicate;
	}	

	public boolean getOnDevice() {
		return onDevice;
	}

	public boolean getOnCloud() {
		return onCloud;
	} 
	
	@Override
	public String toString() { 
		// Prints only the local id, e.g. "-1" when none was set.
		return "" + localId;
	}
}
