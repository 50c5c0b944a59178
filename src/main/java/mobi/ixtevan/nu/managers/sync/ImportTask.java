/*
 * Imports downloaded sync files into the device's providers: vCards into contacts, iCalendar
 * events into the first calendar, and JSON arrays of SMS into the SMS provider. Each record is
 * inserted and then read back. It then gets the server id, sync time and synced flag of the
 * pending item at the same position, and is stored through putMediaInfo and putItem under that
 * item's key. ContactSyncCallback reports item progress and completion for contacts; the other two
 * paths report them here.
 */
package mobi.ixtevan.nu.managers.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.android.vcard.VCardEntryCommitter;
import com.android.vcard.VCardEntryConstructor;
import com.android.vcard.VCardEntryHandler;
import com.android.vcard.VCardParser;
import com.android.vcard.VCardParser_V21;
import com.android.vcard.VCardParser_V30;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.TimeZone;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.ComponentList;
import net.fortuna.ical4j.model.component.VEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.ixtevan.nu.model3.CalendarEvent;
import mobi.ixtevan.nu.model3.ItemSummary;
import mobi.ixtevan.nu.model3.SmsMessage;
import mobi.ixtevan.sync.ical.CalendarEventMapper;

public class ImportTask extends TransferJob {
	private Runnable runnable = new ImportRunnable(this);
	/**
	 * One handler instance serves both parse attempts, so progress and the onEnd pass always run
	 * on the same callback object.
	 */
	private VCardEntryHandler contactCallback = new ContactSyncCallback(this);
	/**
	 * importFile sets this before parsing, and ContactSyncCallback reads its created URIs in
	 * onEnd.
	 */
	VCardEntryCommitter uriCollector;

	public ImportTask(Context context, int type) {
		super(context, type);
	}

	/**
	 * Tries the v3.0 parser first. On any exception it retries the whole file with the v2.1 parser
	 * and a new constructor. onFail is reported only if the retry also throws.
	 */
	void importFile(File file) throws FileNotFoundException {
		VCardEntryConstructor syncParser = new VCardEntryConstructor(-1073741823);
		uriCollector = new VCardEntryCommitter(context.getContentResolver());

		// Both handlers receive every entry: the committer writes it to the contacts provider and
		// records the URIs it creates, and the callback reports progress.
		syncParser.addEntryHandler(uriCollector);
		syncParser.addEntryHandler(contactCallback);

		FileInputStream fs = new FileInputStream(file);

		VCardParser vCardParser = new VCardParser_V30();

		try {
			vCardParser.addInterpreter(syncParser);
			vCardParser.parse(fs);
		} catch (Exception e) {
			e.printStackTrace();

			// retry with the other parser and configuration
			vCardParser = new VCardParser_V21();

			try {
				// The retry builds its constructor with a different configuration value but reuses
				// the same committer and callback.
				syncParser = new VCardEntryConstructor(-1073741824);
				syncParser.addEntryHandler(uriCollector);
				syncParser.addEntryHandler(contactCallback);
				vCardParser.addInterpreter(syncParser);
				// A new stream is opened because the first attempt has already read part of the
				// old one.
				vCardParser.parse(new FileInputStream(file));
			} catch (Exception ex) {
				ex.printStackTrace();
				callback.onFail(this);
			}
		}
	}

	/**
	 * Parses the whole file with ical4j and imports every event into the calendar id found by
	 * getCalendarId. Parse and I/O errors go to the caller.
	 */
	void importIcs(File file) throws IOException, ParserException {
		FileInputStream fin = new FileInputStream(file);
		CalendarBuilder builder = new CalendarBuilder();
		Calendar calendar = builder.build(fin);
		importCalendar(calendar, getCalendarId(context));
	}

	void importJson(File file) {
		try {
			FileInputStream input = new FileInputStream(file);
			BufferedReader read = new BufferedReader(new InputStreamReader(input));
			StringBuilder build = new StringBuilder();
			String line = null;
			while ((line = read.readLine()) != null) {
				build.append(line).append("\n");
			}
			read.close();
			String json = build.toString();

			input.close();

			// The file holds a JSON array. Element i is one SMS and pairs with pending item i.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				ItemSummary item = getItemAt(i);
				ContentValues values = new ContentValues();
				JSONObject obj = array.getJSONObject(i);
				Iterator<String> itr = obj.keys();
				while (itr.hasNext()) {
					String key = itr.next();
					// Only these keys are copied into the insert; any other key in the object is
					// ignored.
					if (key.equals("address") || key.equals("body") || key.equals("read") || key.equals("date") || key.equals("type") || key.equals("seen"))
						values.put(key, obj.get(key).toString());
				}
				int type = 1;
				if (obj.has("type"))
					type = obj.getInt("type");

				Uri uri = context.getContentResolver().insert(Uri.parse(getSmsUri(type)), values);
				// If the insert returns no URI, nothing is stored for this item, but it is still
				// reported done below.
				if (uri != null) {
					Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
					// Reading the inserted row back supplies the local id and fields that
					// SmsMessage is built from.
					cursor.moveToFirst();
					SmsMessage msg = new SmsMessage(cursor, context);
					msg.setServerId(item.getServerId());
					msg.setSyncTimestamp(item.getSyncTimestamp());
					msg.setSynced(item.getSynced());
					putMediaInfo(msg, msg.getLocalId());
					putItem(msg.toSummary(), getItemKey(i));
					cursor.close();
				}
		
				callback.onItemDone(this, 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFail(this);
			return;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			callback.onFail(this);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			callback.onFail(this);
			return;
		}
		callback.onFinished(this);
	}

	/**
	 * Maps a message type to an SMS provider URI, for example 4 to the outbox. A type with no case
	 * keeps the initial value.
	 */
	private String getSmsUri(int type) {
		String uri = "";
		switch (type) {
		case 1:
			uri = "content://sms/inbox";
			break;
		case 2:
			uri = "content://sms/sent";
			break;
		case 0:
			uri = "content://sms/all";
			break;
		case -1:
			uri = "content://sms/";
			break;
		case 3:
			uri = "content://sms/draft";
			break;
		case 4:
			uri = "content://sms/outbox";
			break;
		case 5:
			uri = "content://sms/failed";
			break;
		case 6:
			uri = "content://sms/queued";
			break;
		case 7:
			uri = "content://sms/undelivered";
			break;
		case 8:
			uri = "content://sms/conversations";
			break;
		}
		
		return uri;
	}

	/**
	 * Returns the id of the first row the calendars provider gives, parsed as an int. For example,
	 * a first row with _id "3" gives 3. With no rows it returns -1.
	 */
	public int getCalendarId(Context context) {
		String projection[] = { "_id", "calendar_displayName" };
		Uri calendars = Uri.parse("content://com.android.calendar/calendars");

		Cursor managedCursor = context.getContentResolver().query(calendars, projection, null, null, null);

		String calId = "-1";

		if (managedCursor.moveToFirst()) {
			String calName;
			String calID;
			int nameCol = managedCursor.getColumnIndex(projection[1]);
			int idCol = managedCursor.getColumnIndex(projection[0]);
			calName = managedCursor.getString(nameCol);
			calID = managedCursor.getString(idCol);
			Log.v("Tomas", "Calendar: " + calName + " " + calID);
			managedCursor.close();
			calId = calID;
		}

		return Integer.parseInt(calId);
	}

	@Override
	public Runnable createTask() {
		return runnable;
	}

	/**
	 * For each VEVENT it maps the event to column values, fills in default time zone and end
	 * values, inserts it, reads it back and links it to the pending item at the same index. An
	 * event that throws is logged and skipped, but index and onItemDone still advance, so the
	 * pairing stays positional.
	 */
	public void importCalendar(Calendar calendar, int calendarId) {
		ComponentList list = calendar.getComponents("VEVENT");

		int index = 0;

		ContentResolver resolver = context.getContentResolver();
		for (Object object : list) {

			try {
				VEvent evt = (VEvent) object;
				ContentValues evtValues = CalendarEventMapper.toContentValues(evt, calendarId);
				if (!evtValues.containsKey("eventTimezone")) {
					// Events with no time zone of their own get the device's default zone ID.
					evtValues.put("eventTimezone", TimeZone.getDefault().getID());
				}

				if (!evtValues.containsKey("dtend") && evtValues.containsKey("dtstart")) {
					// With a start but no end, the event gets an end equal to its start, so it has
					// zero length.
					evtValues.put("dtend", evtValues.getAsString("dtstart"));
				}

				Uri evtUri = resolver.insert(CalendarEventMapper.getEventsUri(), evtValues);

				if (evtUri != null) {
					// The last path segment of the inserted URI is the new event's row id.
					int eventId = Integer.parseInt(evtUri.getLastPathSegment());
					Cursor cursor = context.getContentResolver().query(CalendarEventMapper.getEventsUri(), null, android.provider.BaseColumns._ID + " = " + eventId, null, null);
					cursor.moveToFirst();
					ItemSummary item = getItemAt(index);
					if (cursor.getCount() > 0) {
						CalendarEvent appointment = new CalendarEvent(cursor, context);
						appointment.setServerId(item.getServerId());
						appointment.setSyncTimestamp(item.getSyncTimestamp());
						appointment.setSynced(item.getSynced());
						putMediaInfo(appointment, appointment.getLocalId());
						putItem(appointment.toSummary(), getItemKey(index));
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			index++;
			callback.onItemDone(this, 1);
		}
		// Reported once after every component has been tried, whether or not some of them failed.
		callback.onFinished(this);
	}
}
