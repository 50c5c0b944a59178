/*
 * Two static writer tables drive the mapping, and both share one property factory. toVEvent runs
 * each PropertyWriter over the cursor's current row to fill a property list, so the cursor must
 * already be on a row. toContentValues runs each ValuesWriter over the event, then fills in the
 * date, all-day and time zone columns itself. dtstart and dtend therefore have date writers only
 * in the row-to-event direction.
 */
package mobi.ixtevan.sync.ical;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Events;

import net.fortuna.ical4j.model.Parameter;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.PropertyList;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.parameter.Value;
import net.fortuna.ical4j.model.property.DateProperty;

/**
 * Maps calendar provider event rows to VEVENTs and back: title as SUMMARY, eventLocation as
 * LOCATION, and description, dtstart, dtend, duration and rrule under their own names.
 */
public class CalendarEventMapper {
    private static final ICalPropertyFactory factory = new ICalPropertyFactory();

    private static final PropertyWriter[] propertyWriters = {
            new StringPropertyWriter(factory, "summary", Events.TITLE),
            new StringPropertyWriter(factory, Events.DESCRIPTION),
            new StringPropertyWriter(factory, "location", Events.EVENT_LOCATION),
            new DatePropertyWriter(factory, Events.DTSTART),
            new DatePropertyWriter(factory, Events.DTEND),
            new StringPropertyWriter(factory, Events.DURATION),
            new StringPropertyWriter(factory, Events.RRULE),
    };

    /**
     * There are no date writers here, because dtstart and dtend are converted after this table
     * runs in toContentValues.
     */
    private static final ValuesWriter[] valuesWriters = {
            new EventValuesWriter(factory, "summary", Events.TITLE),
            new EventValuesWriter(factory, Events.DESCRIPTION),
            new EventValuesWriter(factory, "location", Events.EVENT_LOCATION),
            new EventValuesWriter(factory, Events.DURATION),
            new EventValuesWriter(factory, Events.RRULE),
    };

    public static Uri getContentUri() {
        return Events.CONTENT_URI;
    }

    public static Uri getEventsUri() {
        return getContentUri();
    }

    /**
     * Builds a VEVENT from the event row at the cursor's current position.
     */
    public static VEvent toVEvent(Cursor cursor) {
        PropertyList properties = new PropertyList();
        for (PropertyWriter writer : propertyWriters) {
            writer.writeProperty(properties, cursor);
        }
        return new VEvent(properties);
    }

    /**
     * Event row values for the calendar: the provider keeps dtstart and dtend as epoch
     * milliseconds, a VALUE=DATE start as allDay 1 and the start's TZID as eventTimezone.
     */
    public static ContentValues toContentValues(VEvent event, int calendarId) {
        ContentValues values = new ContentValues();
        // Every row is tied to the calendar the caller gives.
        values.put(Events.CALENDAR_ID, calendarId);
        for (ValuesWriter writer : valuesWriters) {
            writer.writeValues(values, event);
        }
        // Lower-casing gives the provider column names: DTSTART becomes dtstart, which holds
        // getTime() in epoch milliseconds. A missing property leaves its column unset.
        for (String name : new String[] { Property.DTSTART, Property.DTEND }) {
            DateProperty date = event.getProperty(name);
            if (date != null) {
                values.put(name.toLowerCase(), date.getDate().getTime());
            }
        }
        DateProperty start = event.getProperty(Property.DTSTART);
        if (start != null) {
            // A date-time start with no VALUE parameter gives allDay 0, just as any value other
            // than DATE does.
            values.put(Events.ALL_DAY, Value.DATE.equals(start.getParameter(Parameter.VALUE)) ? 1 : 0);
            Parameter tzId = start.getParameter(Parameter.TZID);
            // Without a TZID, eventTimezone is left unset.
            if (tzId != null) {
                values.put(Events.EVENT_TIMEZONE, tzId.getValue());
            }
        }
        return values;
    }
}
