/*
 * Builds a syncable SMS either from a content provider cursor row or from a saved JSON record, and
 * writes it back out. The cursor constructor copies the id, address and body, then packs whichever
 * key columns exist into the json string, whose byte length and digest give the size and hash key.
 * The reader constructor goes through SyncItem, which hands each key to readField; body and json
 * are taken here and the rest go to the parent. writeFields mirrors this by adding body and json
 * after the parent's fields.
 */
package mobi.ixtevan.nu.model3;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.ixtevan.nu.util.HexUtils;

/**
 * An SMS from a content://sms row or from JSON. The address is its name; json is the row as a
 * JSON object with address, body, read, date, type and seen, which is what gets uploaded and sent
 * to another device. Its size is the byte length of that JSON and its hash the MD5 of it.
 */
public class SmsMessage extends SyncItem {
	/**
	 * Columns copied into json, in this order.
	 */
	private static final String[] keys = { "address", "body", "read", "date", "type", "seen" };

	// No field initializers: they would run after super(reader) and undo the loaded values.
	private String body;
	private String json;

	public SmsMessage() {
		// Both fields start as "", so a cursor-built message always has a non-null json for
		// computeHash.
		body = "";
		json = "";
	}

	public SmsMessage(Cursor c, Context ctx) {
		this();
		setLocalId(c.getInt(c.getColumnIndex("_id")));
		setName(c.getString(c.getColumnIndex("address")));
		setBody(c.getString(c.getColumnIndex("body")));
		JSONObject row = new JSONObject();
		try {
			for (String key : keys) {
				int index = c.getColumnIndex(key);
				// getColumnIndex gives -1 for an absent column, and that key is then left out
				// instead of causing a failure.
				if (index != -1) {
					row.put(key, c.getString(index));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		json = row.toString();
		// For example, the row {"body":"hi"} gives a size of 13.
		setSize(json.getBytes().length);
		// If hashing fails, the error is logged, the hash key stays unset and the message is still
		// built.
		try {
			setHashKey(computeHash());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SmsMessage(JsonReader reader) {
		super(reader);
	}

	@Override
	protected void readField(JsonReader reader, String key) throws IOException {
		if (key.equals("body")) {
			body = reader.nextString();
		} else if (key.equals("json")) {
			json = reader.nextString();
		} else {
			super.readField(reader, key);
		}
	}

	@Override
	public void writeFields(JsonWriter writer) throws IOException {
		super.writeFields(writer);
		writer.name("body").value(body);
		writer.name("json").value(json);
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		// A null body keeps the previous value, which is "" right after this().
		this.body = (body == null) ? this.body : body;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public int getId() {
		return getLocalId();
	}

	public String getTitle() {
		return getName();
	}

	public int getSyncState() {
		return getSynced();
	}

	/**
	 * Messages are bucketed by size, as the device-to-device exchange sends it.
	 */
	@Override
	public int getHashSize() {
		return getSize();
	}

	@Override
	public ItemSummary toSummary() {
		ItemSummary s = new ItemSummary(this);
		// The JSON row travels as the summary version.
		s.setVersion(json);
		return s;
	}

	/**
	 * Returns the MD5 of the JSON row as 32 uppercase hex characters.
	 */
	@Override
	public String computeHash() throws NoSuchAlgorithmException {
		// The hash covers only json, so changing body after construction alters neither the hash
		// nor the size.
		return HexUtils.toHexString(MessageDigest.getInstance("MD5").digest(json.getBytes()));
	}
}
