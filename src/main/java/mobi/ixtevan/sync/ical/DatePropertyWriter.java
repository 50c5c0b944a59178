/*
 * Turns one cursor column holding epoch milliseconds into an iCalendar date property, built
 * through ICalPropertyFactory and named after the column in upper case. For dtstart and dtend the
 * output depends on the row's allDay and eventTimezone columns; every other column is written as
 * an ical4j DateTime string. Any failure while parsing or building is logged, and the property is
 * left out.
 */
package mobi.ixtevan.sync.ical;

import android.database.Cursor;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import net.fortuna.ical4j.model.Date;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.ParameterList;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.PropertyList;
import net.fortuna.ical4j.model.parameter.TzId;
import net.fortuna.ical4j.model.parameter.Value;

class DatePropertyWriter implements PropertyWriter {
    final ICalPropertyFactory factory;
    private String propertyName;
    private String columnName;
    public DatePropertyWriter(ICalPropertyFactory factory, String columnName) {
        this.factory = factory;
        // Upper-casing the column name gives the property name, so "dtstart" becomes "DTSTART".
        this.propertyName = columnName.toUpperCase();
        this.columnName = columnName;
    }

    @Override
    public void writeProperty(PropertyList properties, Cursor cursor) {
        int columnIndex = cursor.getColumnIndex(columnName);
        // A column that is absent from the cursor, or a null value, adds nothing.
        if (columnIndex != -1) {
            Property property;
            String value = cursor.getString(columnIndex);
            if (value != null) {
                try {
                    // The text must parse as a long; otherwise the exception is logged and nothing
                    // is added.
                    DateTime dt = new DateTime(Long.valueOf(value));
                    if (propertyName.toLowerCase().equals("dtstart") || propertyName.toLowerCase().equals("dtend")) {
                        // All-day events are written as VALUE=DATE. Timed events instead take TZID
                        // from the eventTimezone column, with the local time in that zone.
                        if (cursor.getInt(cursor.getColumnIndex("allDay")) == 1) {
                            Date date = new Date(Long.valueOf(value));
                            ParameterList params = new ParameterList();
                            params.add(Value.DATE);
                            property = factory.createProperty(propertyName, date.toString(), params);
                        } else {
                            String tzId = cursor.getString(cursor.getColumnIndex("eventTimezone"));
                            ParameterList params = new ParameterList();
                            params.add(new TzId(tzId));
                            // For example, the value "0" with eventTimezone "UTC" gives TZID=UTC
                            // and the text 19700101T000000.
                            SimpleDateFormat local = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                            // TimeZone.getTimeZone falls back to GMT for an unknown id, while the
                            // TZID parameter keeps the id exactly as given.
                            local.setTimeZone(TimeZone.getTimeZone(tzId));
                            property = factory.createProperty(propertyName, local.format(dt), params);
                        }
                    }
                    else {
                        property = factory.createProperty(propertyName, dt.toString());
                    }

                    properties.add(property);
                } catch (Exception e) {
                    Log.d(ICalPropertyFactory.TAG, "Error", e);
                }
            }
        }
    }
}
