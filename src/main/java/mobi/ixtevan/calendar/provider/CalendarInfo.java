/*
 * Value object for one calendar row of the Android calendar provider. fromCursor reads the id and
 * display name from the cursor's current row, while eventCount is set later through setEventCount.
 */
package mobi.ixtevan.calendar.provider;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;

/**
 * One calendar of the calendar provider: its id, display name and the number of its events.
 */
public class CalendarInfo {
	private int id;
	private String displayName;
	private int eventCount;

	public static Uri getCalendarsUri() {
		return Calendars.CONTENT_URI;
	}

	/**
	 * Reads the calendar at the cursor's current row.
	 */
	public static CalendarInfo fromCursor(Cursor cursor) {
		CalendarInfo calendar = new CalendarInfo();
		// Columns are found by name on every call, so the cursor's projection must include _ID and
		// CALENDAR_DISPLAY_NAME.
		calendar.id = cursor.getInt(cursor.getColumnIndex(Calendars._ID));
		calendar.displayName = cursor.getString(cursor.getColumnIndex(Calendars.CALENDAR_DISPLAY_NAME));
		return calendar;
	}

	public int getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setEventCount(int eventCount) {
		this.eventCount = eventCount;
	}
}
