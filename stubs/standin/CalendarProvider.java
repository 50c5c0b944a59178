// Stands for: the system calendar provider (CalendarContract, authority com.android.calendar):
// calendars (_id, calendar_displayName) and events (_id, calendar_id, title, description,
// eventLocation, dtstart, dtend in ms, duration, allDay, eventTimezone, rrule, deleted).
package standin;

public class CalendarProvider extends HostProvider {
	public CalendarProvider() {
		super("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_displayName TEXT)",
				"CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT, description TEXT,"
						+ " eventLocation TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT, allDay INTEGER NOT NULL DEFAULT 0,"
						+ " eventTimezone TEXT, rrule TEXT, deleted INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	String table(String path, boolean write) {
		// Takes the path as the table name and ignores write; the system provider accepts only the
		// URIs it defines.
		return path;
	}
}
