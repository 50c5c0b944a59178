/*
 * Fills ContentValues from one property of a parsed iCalendar event.
 */
package mobi.ixtevan.sync.ical;

import android.content.ContentValues;

import net.fortuna.ical4j.model.component.VEvent;

interface ValuesWriter {
    public void writeValues(ContentValues values, VEvent vEvent);
}
