/*
 * Round-trips calendar events between ical4j VEvents and rows in the shape of the platform events
 * table. toContentValues maps a VEvent onto column values for a given calendar id, and toVEvent
 * reads one cursor row back into a VEvent. The first test goes from imported text to a row, then
 * to an exported event and back to values, and the instants must survive every step. The second
 * fixes the default zone to UTC and checks that a timed event is written in the zone stored in its
 * row.
 */
package mobi.ixtevan.sync.ical;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.MatrixCursor;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.component.VEvent;

import mobi.ixtevan.app.AppTest;

import org.junit.Test;

public class CalendarEventMapperTest extends AppTest {

    @Test
    public void importedEventSurvivesTheEventsTable() throws Exception {
        // DTSTART 20231114T221320Z is 1700000000 seconds after the epoch in UTC, and DTEND is one
        // hour later.
        Calendar ics = new CalendarBuilder().build(new StringReader("BEGIN:VCALENDAR\r\nVERSION:2.0\r\n"
                + "PRODID:-//test//EN\r\nBEGIN:VEVENT\r\nUID:1@test\r\nDTSTART:20231114T221320Z\r\n"
                + "DTEND:20231114T231320Z\r\nSUMMARY:Lunch\r\nLOCATION:Cafe\r\n"
                + "DESCRIPTION:with Ann\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n"));
        VEvent imported = (VEvent) ics.getComponents("VEVENT").get(0);

        ContentValues values = CalendarEventMapper.toContentValues(imported, 4);
        // Times are stored in milliseconds: 1700000000 s becomes 1700000000000, and one hour later
        // adds 3600000, giving 1700003600000.
        assertEquals(1700000000000L, (long) values.getAsLong("dtstart"));
        assertEquals(1700003600000L, (long) values.getAsLong("dtend"));
        assertEquals(4, (int) values.getAsInteger("calendar_id"));
        assertEquals("Lunch", values.getAsString("title"));

        // The row as the provider keeps it, with the time zone the importers fill in.
        values.put("eventTimezone", TimeZone.getDefault().getID());
        values.put("_id", 1);
        // One list supplies both the column names and the cells, so each value sits under its own
        // key whatever order keySet returns.
        List<String> columns = new ArrayList<String>(values.keySet());
        MatrixCursor row = new MatrixCursor(columns.toArray(new String[0]));
        Object[] cells = new Object[columns.size()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = values.get(columns.get(i));
        }
        row.addRow(cells);
        row.moveToFirst();

        VEvent exported = CalendarEventMapper.toVEvent(row);
        assertEquals("Lunch", exported.getProperty("SUMMARY").getValue());
        assertEquals("Cafe", exported.getProperty("LOCATION").getValue());
        assertEquals("with Ann", exported.getProperty("DESCRIPTION").getValue());
        ContentValues again = CalendarEventMapper.toContentValues(exported, 4);
        assertEquals(values.getAsLong("dtstart"), again.getAsLong("dtstart"));
        assertEquals(values.getAsLong("dtend"), again.getAsLong("dtend"));
        // Exported with timed DTSTART and DTEND, the event must read back as a timed event, with
        // allDay 0.
        assertEquals(0, (int) again.getAsInteger("allDay"));
    }

    @Test
    public void aTimedEventIsWrittenInItsOwnTimeZone() throws Exception {
        TimeZone deviceZone = TimeZone.getDefault();
        // With UTC as the default, a Tokyo time in the output can come only from the row's
        // eventTimezone; the device zone is restored in finally so later tests are not affected.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            MatrixCursor row = new MatrixCursor(new String[] { "_id", "title", "dtstart", "dtend", "allDay", "eventTimezone" });
            // 1700000000000 ms is 22:13:20 UTC on 14 Nov; Tokyo is UTC+9, so the start is 07:13:20
            // on 15 Nov and the end, one hour later, is 08:13:20, both written as local times with
            // a TZID.
            row.addRow(new Object[] { 1, "Lunch", 1700000000000L, 1700003600000L, 0, "Asia/Tokyo" });
            row.moveToFirst();

            VEvent exported = CalendarEventMapper.toVEvent(row);
            assertEquals("Asia/Tokyo", exported.getProperty("DTSTART").getParameter("TZID").getValue());
            assertEquals("20231115T071320", exported.getProperty("DTSTART").getValue());
            assertEquals("20231115T081320", exported.getProperty("DTEND").getValue());

            // The exported event's text, which ends its own last line, is placed between the
            // calendar header and END:VCALENDAR so it can be parsed again.
            Calendar ics = new CalendarBuilder().build(new StringReader("BEGIN:VCALENDAR\r\nVERSION:2.0\r\n"
                    + "PRODID:-//test//EN\r\n" + exported + "END:VCALENDAR\r\n"));
            ContentValues values = CalendarEventMapper.toContentValues((VEvent) ics.getComponents("VEVENT").get(0), 4);
            // Parsed back with its TZID, the event must give the same UTC instants it started
            // from.
            assertEquals(1700000000000L, (long) values.getAsLong("dtstart"));
            assertEquals(1700003600000L, (long) values.getAsLong("dtend"));
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }
}
