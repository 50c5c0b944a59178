/*
 * Copies one property of a parsed VEvent into a ContentValues column as its raw text, the reverse
 * direction of the property writers.
 */
package mobi.ixtevan.sync.ical;

import android.content.ContentValues;

import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.component.VEvent;

class EventValuesWriter implements ValuesWriter {
    final ICalPropertyFactory factory;
    private String propertyName;
    private String columnName;
    public EventValuesWriter(ICalPropertyFactory factory, String columnName) {
        this.factory = factory;
        this.propertyName = columnName.toUpperCase();
        this.columnName = columnName;
    }

    /**
     * Lets a property fill a column with a different name; the property name is upper-cased before
     * the lookup.
     */
    public EventValuesWriter(ICalPropertyFactory factory, String propertyName, String columnName) {
        this.factory = factory;
        this.propertyName = propertyName.toUpperCase();
        this.columnName = columnName;
    }

    @Override
    public void writeValues(ContentValues values, VEvent vEvent) {
        Property prop = vEvent.getProperty(propertyName);

        // An absent property leaves values untouched rather than writing null.
        if (prop != null) {
            values.put(columnName, prop.getValue());
        }
    }
}
