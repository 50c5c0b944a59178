/*
 * Adds one iCalendar property built from the cursor's current row.
 */
package mobi.ixtevan.sync.ical;

import android.database.Cursor;

import net.fortuna.ical4j.model.PropertyList;

interface PropertyWriter {
    public void writeProperty(PropertyList properties, Cursor cursor);
}
