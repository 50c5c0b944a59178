/*
 * Keeps device calendar events in step with another device over a socket and with the cloud.
 * queryDeviceItems first runs loadCalendars, which picks the calendar that received events go
 * into. On the sending side, selected events are rebuilt as iCalendar text, wrapped in one
 * VCALENDAR and sent after a size handshake. On the receiving side, the text is read, parsed with
 * ical4j and inserted into the provider through insertEvents. The inserted items are then handed
 * to the cloud upload when the peer ends with DONE.
 */
package mobi.ixtevan.calendarsync.managers;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.util.SparseArray;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TimeZone;

import mobi.ixtevan.sync.ical.CalendarEventMapper;
import mobi.ixtevan.calendar.provider.CalendarInfo;
import mobi.ixtevan.nu.model3.CalendarEvent;
import mobi.ixtevan.nu.model3.SyncItem;
import mobi.ixtevan.nu.managers.sync.ImportTask;
import mobi.ixtevan.nu.managers.sync.UploadTask;
import mobi.ixtevan.nu.model.FileInfoResponse;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.ComponentList;
import net.fortuna.ical4j.model.component.VEvent;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class CalendarSyncManager extends SyncTaskManager {
    /**
     * Shared singleton; clearSyncFiles nulls it so the next getInstance builds a fresh manager
     * with a new file name.
     */
    protected static SyncTaskManager instance;
    protected String calendarName = "NuCalendar";


    public static SyncTaskManager getInstance(Context appContext) {
        if (instance == null) {
            instance = new CalendarSyncManager(appContext);
        }
        return instance;
    }


    public void prepareFile() {
        ensureFileExists();
    }

    @Override
    public void clearSyncFiles() {
        super.clearSyncFiles();
        instance = null;
    }

    /**
     * Fixed once per instance: the millisecond timestamp makes each manager's file name distinct.
     */
    private String fileName = "Calendar_"+System.currentTimeMillis()+".ics";
    private String filePath = Environment.getExternalStorageDirectory().toString() + File.separator + fileName;

    /**
     * Creates an empty file only when none exists; an IOException is printed and otherwise
     * ignored.
     */
    public void ensureFileExists() {
        File file = new File(filePath);

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    protected SyncItem itemFromCursor(Cursor cursor) {
        return new CalendarEvent(cursor, context);
    }

    @Override
    protected SyncItem createFromRaw(com.google.gson.stream.JsonReader entry) {
        return new CalendarEvent(entry);
    }

    // copy of the item without its server state
    @Override
    protected SyncItem copyItem(SyncItem in) {

        // Server id -1, sync timestamp -1 and synced 0 mark the copy as never synced, while local
        // id, size and hash key are kept from the original.
        CalendarEvent stripped = new CalendarEvent();
        stripped.setLocalId(in.getLocalId());
        stripped.setSize(in.getSize());
        stripped.setHashSize(1);
        ((CalendarEvent)stripped).setServerId(-1);
        ((CalendarEvent)stripped).setSyncTimestamp(-1L);
        ((CalendarEvent)stripped).setSynced(0);

        ((CalendarEvent)stripped).setStartTime(((CalendarEvent)in).getStartTime());
        ((CalendarEvent)stripped).setTimestamp(((CalendarEvent)in).getTimestamp());
        ((CalendarEvent)stripped).setEndTime(((CalendarEvent)in).getEndTime());
        ((CalendarEvent)stripped).setName(((CalendarEvent)in).getName());
        ((CalendarEvent)stripped).setDescription(((CalendarEvent)in).getDescription());
        ((CalendarEvent)stripped).setEvent(((CalendarEvent)in).getEvent());
        ((CalendarEvent)stripped).setVcal(((CalendarEvent)in).getVcal());
        ((CalendarEvent)stripped).setColumns(((CalendarEvent)in).getColumns().clone());
        ((CalendarEvent)stripped).setValues(((CalendarEvent)in).getValues().clone());
        stripped.setHashKey(in.getHashKey());
        return stripped;
    }

    public CalendarInfo googleCalendar;

    /**
     * Counts each calendar's events with an empty projection, since only the row count is needed.
     */
    public void loadCalendars() {

        ArrayList<CalendarInfo> calendars = new ArrayList<CalendarInfo>();
        Cursor cursor =
                context.getContentResolver().query(CalendarInfo.getCalendarsUri(), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CalendarInfo calendar = CalendarInfo.fromCursor(cursor);
                Cursor eventCursor = context.getContentResolver().query(
                        CalendarEventMapper.getContentUri(),
                        new String[0],
                        "calendar_id = ?",
                        new String[]{Integer.toString(calendar.getId())},
                        null
                );
                calendar.setEventCount(eventCursor.getCount());
                eventCursor.close();
                calendars.add(calendar);
            }
            cursor.close();
        }

        // The first calendar the provider returns becomes the import target; with no calendars,
        // googleCalendar keeps whatever value it had before.
        if (calendars.size() > 0) {
            logMessage("calendar count is: " + calendars.size() + "and first calendar is: " + calendars.get(0).getDisplayName());
            googleCalendar = calendars.get(0);
        }
        else
            logMessage("calendar count is: 0");
    }

    @Override
    protected Cursor queryDeviceItems() {
        loadCalendars();
        // Rows flagged deleted are skipped, and ascending _id gives a stable order.
        return context.getContentResolver().query(CalendarEventMapper.getContentUri(), null, "deleted != 1 ", null, "_id asc");
		
	}

	@Override
	protected void uploadItem(int itemId) {
        super.uploadItem(itemId);
        // Regenerates the event's iCalendar text from its stored provider row, so vcal and size
        // match the current columns and values.
        CalendarEvent event = (CalendarEvent)itemsByLocalId.get(itemId);

        if (event.getColumns() != null) {
            // A one-row MatrixCursor moved to its first row lets the mapper read the stored values
            // as if from the provider.
            MatrixCursor cursor = new MatrixCursor(event.getColumns());
            cursor.addRow(event.getValues());
            cursor.moveToFirst();
            logMessage("Count: " + cursor.getCount());

            VEvent vevent = CalendarEventMapper.toVEvent(cursor);
            event.setEvent(vevent);

            event.setVcal(vevent.toString());
            // Size is the byte length of vcal in the platform default charset.
            event.setSize(event.getVcal().getBytes().length);
        }
	}

	/**
	 * Replaces the selection with events whose start time lies in [start, end], both ends
	 * inclusive: with start 100 and end 200, an event starting at 200 is selected and one at 201
	 * is not.
	 */
	public void selectInRange(long start, long end) {
		selectedIds.clear();
        for (int i = 0; i < itemsByLocalId.size(); i++) {
            CalendarEvent entry = (CalendarEvent) itemsByLocalId.valueAt(i);
            if (entry.getStartTime() >= start && entry.getStartTime() <= end) {
                selectedIds.add(entry.getLocalId());
            }
        }
	}

	@Override
	protected void logMessage(String msg) {
	}

	/**
	 * Unlike copyItem, this leaves the target's server id, sync state, parsed event and vcal text
	 * untouched.
	 */
	@Override
	protected void copyFields(SyncItem in, SyncItem target) {
        ((CalendarEvent)target).setStartTime(((CalendarEvent)in).getStartTime());
        ((CalendarEvent)target).setTimestamp(((CalendarEvent)in).getTimestamp());
        ((CalendarEvent)target).setEndTime(((CalendarEvent)in).getEndTime());
        ((CalendarEvent)target).setName(((CalendarEvent)in).getName());
        ((CalendarEvent)target).setDescription(((CalendarEvent)in).getDescription());
        ((CalendarEvent)target).setColumns(((CalendarEvent)in).getColumns().clone());
        ((CalendarEvent)target).setValues(((CalendarEvent)in).getValues().clone());
        target.setSize(in.getSize());
        target.setHashSize(1);
	}
	
	/**
	 * Each VEVENT is matched by position to pendingItems, so the third VEVENT takes its server id
	 * and sync state from pendingItems.valueAt(2).
	 */
	public void insertEvents(Calendar cal, int calendarId) {
        ComponentList eventList = cal.getComponents("VEVENT");
        ContentResolver resolver = context.getContentResolver();
        // Rebuilt on every call, so it holds only the events inserted by this import.
        itemsToUpdate = new SparseArray<SyncItem>();
        int count = 0;
        for (Object entry : eventList) {
            logMessage("before resolving event");
        	try
            {
	        	ContentValues valueMap = CalendarEventMapper.toContentValues(
	            		(VEvent) entry,
                        calendarId
	            );

                // fill in values the provider requires
                if (!valueMap.containsKey("eventTimezone"))
                    valueMap.put("eventTimezone", TimeZone.getDefault().getID());
                // An event without an end gets a zero-length span ending at its start.
                if (!valueMap.containsKey("dtend") && valueMap.containsKey("dtstart"))
                    valueMap.put("dtend", valueMap.getAsString("dtstart"));

            logMessage("doesnt contain event");
            	Uri uri = resolver.insert(CalendarEventMapper.getContentUri(), valueMap);
                if (uri != null) {
                    // The provider returns the new row's URI, and its last segment is the event
                    // id.
                    int eventId = Integer.parseInt(uri.getLastPathSegment());
                    // Re-reading the inserted row builds the item from the values the provider
                    // actually stored.
                    Cursor addCursor = context.getContentResolver().query(CalendarEventMapper.getContentUri(), null, "_id = " + eventId, null, null);
                    addCursor.moveToFirst();
                    if (addCursor.getCount() > 0) {
                        CalendarEvent addedEntry = (CalendarEvent) itemFromCursor(addCursor);
                        addedEntry.setServerId(pendingItems.valueAt(count).getServerId());
                        addedEntry.setSyncTimestamp(pendingItems.valueAt(count).getSyncTimestamp());
                        addedEntry.setSynced(pendingItems.valueAt(count).getSynced());
                        itemsByLocalId.put(addedEntry.getLocalId(), addedEntry);
                        // Only synced items are indexed by server id.
                        if (addedEntry.getSynced() == 1)
                            itemsByServerId.put(addedEntry.getServerId(), addedEntry);
                        itemsToUpdate.put(addedEntry.getLocalId(), addedEntry);
                    }
                    addCursor.close();
                }
            logMessage(uri != null ? "Inserted calendar event: " + uri.toString() : "Could not insert calendar event.");
            } catch (Exception e) {
            e.printStackTrace();
            }
            // Incremented outside the try, so a failed insert still advances the index and later
            // VEVENTs stay aligned with pendingItems.
            count++;
		}
	}

	@Override
	protected void updateDate(SyncItem source, SyncItem target) {
		// Only the hash key is carried over, so hasChanged treats the target as matching the
		// source afterwards.
		target.setHashKey(source.getHashKey());
	}
	@Override
	protected boolean hasChanged(SyncItem in, SyncItem current) {
		// Any difference in hash key string counts as a change.
		return !current.getHashKey().equals(in.getHashKey());
	}
	public CalendarSyncManager(Context context) {
        super(context, 3);
    }


    @Override
    protected void pushChanges() {
        // One UploadTask carries a summary for every selected event, keyed by local id.
        if (selectedIds.size() > 0) {
            UploadTask task = new UploadTask(context, taskManagerType);
            for (Integer key : selectedIds) {
                task.putItem(((CalendarEvent) itemsByLocalId.get(key)).toSummary(), key);
            }
            uploadBinder.addTask(task, taskManagerType);
            uploadBinder.startType(taskManagerType);
        }
    }


    @Override
	protected void sendFileBytes() throws IOException, JSONException {
        // Each selected event's vcal is refreshed by uploadItem before it is appended, so the body
        // reflects current provider values.
        String vcals = "BEGIN:VCALENDAR\r\n" +
                "VERSION:2.0\r\n";

		for (Integer key : selectedIds) {
        	uploadItem(key);
        	CalendarEvent event = (CalendarEvent)itemsByLocalId.get(key);
        	vcals += event.getVcal();
        }
        vcals += "END:VCALENDAR";
		logMessage("copying file to byte array");
        byte[] fileBytes = vcals.getBytes("UTF-8");
        JSONObject sizePacket = new JSONObject();
        // The announced size is the UTF-8 byte count, not the character count; "é" counts as 2.
        // The receiver reads exactly that many bytes.
        sizePacket.put("size", fileBytes.length);

        socketWriter.println(sizePacket.toString() + '\r');
        String data = socketReader.readLine();
        // The bytes are sent, and sentCount set, only after the peer answers OK.
        if (data.equals("OK"))
        {
        	logMessage("sending bytes to other device");
        	socket.getOutputStream().write(fileBytes);
            logMessage("done sending bytes to other device");
			sentCount = selectedIds.size();
		}
	}

    @Override
	protected void receiveItems() {
		try
        {	
        	// The receiving half of sendFileBytes: read the size line, reply OK, read that many
        	// bytes, reply OK again, then parse.
        	String line = socketReader.readLine();
			FileInfoResponse fInfo = new FileInfoResponse();
			fInfo.onResponse(1, line);
			logMessage("size of expected file is: " + fInfo.size);
	        socketWriter.println("OK\r");
	        logMessage("getting response from server");
	        String response = readStreamToString(socket.getInputStream(), Integer.parseInt(fInfo.size));
	        logMessage("extracted vcals are: "+ response);
	        socketWriter.println("OK\r");
			byte [] fileBytes = response.getBytes("UTF-8");
			Calendar cal = new CalendarBuilder().build(new ByteArrayInputStream(fileBytes));

			if (context == null)
				logMessage("activ is null");
			if (cal == null)
				logMessage("calendar is null");

			// The exception is caught below, so the caller only sees the status update; no events
			// are inserted.
			if (googleCalendar == null) {
				logMessage("googleCalendar is null");
				throw new IllegalStateException("No calendar on this phone to import into");
			}

			insertEvents(cal, googleCalendar.getId());
        	// Items are uploaded to the cloud only when the peer's final line is DONE.
        	String lastLine = socketReader.readLine();
			if (lastLine.equals("DONE"))
			{
				sentCount = itemsToUpdate.size();
				uploadItemsToCloud(itemsToUpdate);
			}
			dispatchStatusUpdate(0);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	dispatchStatusUpdate(0);
        }
	}

    @Override
    protected void pushUpdates() {
        // Builds one ImportTask from the pending server ids, looked up in itemsByServerId.
        if (pendingDownloadIds.size() > 0) {
            ImportTask task = new ImportTask(context,taskManagerType);
            for (Integer key : pendingDownloadIds) {
                task.putItem(((CalendarEvent) itemsByServerId.get(key)).toSummary(), key);
            }
            downloadBinder.addTask(task, taskManagerType);
            downloadBinder.startType(taskManagerType);
        }
    }

}
