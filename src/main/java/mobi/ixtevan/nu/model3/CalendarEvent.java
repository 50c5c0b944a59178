/*
 * Models one calendar event as a sync item, built either from a calendar-provider cursor row or
 * from JSON, and written back to JSON through writeFields. The cursor constructor copies the row's
 * columns and values, then derives a key from the title and the start and end seconds. computeHash
 * digests that key with MD5, and toSummary carries vcal, the description and the start second. The
 * JSON path relies on SyncItem's constructor calling readField for each key it does not own, so
 * the event's own fields are set before this class's constructor body runs.
 */
package mobi.ixtevan.nu.model3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract.Events;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import net.fortuna.ical4j.model.component.VEvent;

public class CalendarEvent extends SyncItem {
	/**
	 * Start and end times in milliseconds as the provider gives them; buildKey divides both by
	 * 1000.
	 */
	private long dtstart;
	private long dtend;
	// No initializers here: they would run after super(reader) and undo the loaded values.
	private String description;
	private String vcal;
	/**
	 * Start time in whole seconds; formatDate multiplies it back to milliseconds, and the no-arg
	 * constructor sets -1 until one is assigned.
	 */
	private long timestamp;
	private VEvent event;
	/**
	 * Column names and values of the source row, paired by index: values[i] belongs to columns[i].
	 */
	private String[] columns;
	private String[] values;
	
	private HashMap attributes = new HashMap();

	public CalendarEvent(Cursor cursor, Context ctx) {
		// Running the no-arg constructor first makes description and vcal start as empty strings,
		// so setDescription can keep that default when the row's description is null.
		this();
		int id		= Integer.parseInt(cursor.getString(cursor.getColumnIndex(Events._ID)));
		String title = cursor.getString(cursor.getColumnIndex(Events.TITLE)); 
		String description = cursor.getString(cursor.getColumnIndex(Events.DESCRIPTION));
		// DTSTART is required: a null or non-numeric value throws out of the constructor, unlike
		// DTEND below.
		long dtstart = Long.parseLong(cursor.getString(cursor.getColumnIndex(Events.DTSTART))); 
		long dtend; 
		
		try { 		
			dtend = Long.parseLong(cursor.getString(cursor.getColumnIndex(Events.DTEND)));
		} catch (Exception ex) { 
			// events without an end time end when they start
			dtend = dtstart;
		}

		setLocalId(id);
		setName(title);
		setDescription(description);
		setStartTime(dtstart);
		// Whole seconds from milliseconds, e.g. 1,500,000,000,123 ms gives 1,500,000,000.
		setTimestamp(dtstart / 1000);
		setEndTime(dtend);

		// Every column of the row is kept as a string in cursor order, so writeFields can emit the
		// full row later.
		setColumns(cursor.getColumnNames());
		String[] values = new String[cursor.getColumnCount()];
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			values[i] = cursor.getString(i);
		}
		setValues(values);
		
		
		setHashSize(1);
		
		try {
			// On failure the hash key stays empty, and SyncItem.getHashKey tries again when it is
			// first read.
			setHashKey(computeHash());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Size is the byte length of the key, e.g. title "Lunch", start 1,000,000 ms and end
		// 4,600,000 ms give "Lunch10004600", 13 bytes.
		setSize(buildKey().getBytes().length);

		setHashSize(1);
	}

	@SuppressLint("SimpleDateFormat")
	public String formatDate() {
		// Formats in the default time zone; the -1 default shows as one second before the epoch.
		Date date = (new Date(timestamp * 1000L));
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy");
		return sdf.format(date);
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	protected void readField(JsonReader reader, String key) throws IOException {
		if(key.equals("dtstart")) {
			dtstart = reader.nextLong();
		} else if(key.equals("dtend")) {
			dtend = reader.nextLong();
		} else if(key.equals("timestamp")) {
			timestamp = reader.nextLong();
		} else if(key.equals("description")) {
			description = reader.nextString();
		} else if(key.equals("vcal")) {		
			// vcal travels URL-encoded as UTF-8, and writeFields encodes it the same way, so a
			// read after a write restores the text.
			vcal = URLDecoder.decode(reader.nextString(), "UTF-8");		
		} else if(key.equals("columns")) { 
			// The columns object is read into two parallel lists, one entry per JSON member, then
			// copied into arrays of equal length.
			ArrayList columns_temp= new ArrayList();
			ArrayList values_temp= new ArrayList();
			
							
			reader.beginObject();
			
			while(reader.hasNext()) {
				
					
				if(reader.peek() !=  JsonToken.NULL ) {  
					columns_temp.add(reader.nextName());
				} else { 
					columns_temp.add(null);
					reader.nextNull();
				} 
				
				if(reader.peek() !=  JsonToken.NULL ) {  
					// A JSON null value becomes a null array entry, matching what writeFields
					// emits for a null value.
					values_temp.add(reader.nextString());
				} else { 
					values_temp.add(null);
					reader.nextNull();
				} 
				
			}
			
			reader.endObject();
			
			columns = new String[columns_temp.size()]; 
			values = new String[columns_temp.size()]; 
			for(int i = 0; i< columns_temp.size(); i++) {
				columns[i] = (String)columns_temp.get(i);
				values[i] = (String)values_temp.get(i);
			} 
			
		} else {
			super.readField(reader, key);
			
		}
	}

	
	@Override
	public void writeFields(JsonWriter writer) throws IOException {
		super.writeFields(writer);
		writer.name("dtstart").value(dtstart);
		writer.name("dtend").value(dtend);
		writer.name("timestamp").value(timestamp);
		writer.name("description").value(description);
		
		try {
			writer.name("vcal").value(URLEncoder.encode(vcal,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		
		// Columns are written only when present, so a JSON-built event without a columns key
		// writes none back.
		if(columns != null) {
			writer.name("columns");
			writer.beginObject();
			for (int i = 0; i < columns.length; i++) {
				writer.name(columns[i]).value(values[i]);
			}
			writer.endObject();
		}
	}

	public CalendarEvent() {
		description = "";
		vcal = "";
		timestamp = -1;
	}

	/**
	 * Keys the JSON lacks leave fields at Java defaults (0 or null) rather than the no-arg
	 * constructor's values, since nothing fills them in afterwards.
	 */
	public CalendarEvent(JsonReader reader) {
		super(reader);
	}

	public void setDescription(String value) {
		description = (value == null) ? description : value;
	}

	public void setEvent(VEvent event) {
		this.event = event;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setStartTime(long dtstart) {
		this.dtstart = dtstart;
	}

	public void setVcal(String vcal) {
		this.vcal = vcal;
	}

	public void setColumns(String[] columns) {
		this.columns = columns;
	}

	public long getStartTime() {
		return dtstart;
	}

	public void setEndTime(long dtend) {
		this.dtend = dtend;
	}

	public long getEndTime() {
		return dtend;
	}

	public String getDescription() {
		return description;
	}

	public VEvent getEvent() {
		return event;
	}

	public String getVcal() {
		return vcal;
	}

	public int getId() {
		return getLocalId();
	}

	public String getTitle() {
		return getName();
	}

	/**
	 * Joins the title (through getName, so an empty title becomes "No Name") with start and end in
	 * whole seconds; computeHash and the size both use this string.
	 */
	public String buildKey() {
		String key = "";
		key += getName();
		key += dtstart / 1000;
		key += dtend / 1000;
		return key;
	}

	@Override
	public int getHashSize() {
		// Events always report a hash size of 1, whatever setHashSize stored.
		return 1;
	}

	@Override
	public ItemSummary toSummary() {
		// The summary carries vcal as its version, the description as its owner and the start time
		// in seconds as its timestamp.
		ItemSummary s = new ItemSummary(this);		
		s.setVersion(vcal);
		s.setOwner(description);
		s.setTimestamp(dtstart / 1000);
		return s;
	}

	@Override
	public String computeHash() throws NoSuchAlgorithmException {

		String sortKey = buildKey();

		byte[] bytes = sortKey.getBytes();

		// MD5 over the key's bytes in the platform default charset, written as 32 hex digits with
		// each byte padded to two, e.g. 0x0A becomes "0A".
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		messageDigest.update(bytes, 0, bytes.length);
		bytes = messageDigest.digest();

		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			if ((bytes[i] & 0xff) < 0x10)
				hexString.append("0" + Integer.toHexString(0xFF & bytes[i]));
			else
				hexString.append(Integer.toHexString(0xFF & bytes[i]));
		}

		return hexString.toString().toUpperCase(Locale.ENGLISH);
	}

	

	public String[] getValues() {
		return values;
	}

	public String[] getColumns() {
		return columns;
	} 
}
