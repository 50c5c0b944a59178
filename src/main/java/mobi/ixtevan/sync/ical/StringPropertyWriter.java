/*
 * Copies the text of one cursor column, unchanged, into an iCalendar property built by
 * ICalPropertyFactory. A null cursor, a missing column, a null value or a failing factory call
 * each add nothing.
 */
package mobi.ixtevan.sync.ical;

import android.database.Cursor;

import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.PropertyList;

class StringPropertyWriter implements PropertyWriter {
    final ICalPropertyFactory factory;
    private String propertyName;
    private String columnName;
    /**
     * The property name is the column name upper-cased, so "location" gives LOCATION.
     */
    public StringPropertyWriter(ICalPropertyFactory factory, String columnName) {
        this.factory = factory;
        this.propertyName = columnName.toUpperCase();
        this.columnName = columnName;
    }

    /**
     * For columns whose name differs from the property; for example, ("summary", "title") reads
     * the title column into SUMMARY.
     */
    public StringPropertyWriter(ICalPropertyFactory factory, String propertyName, String columnName) {
        this.factory = factory;
        this.propertyName = propertyName.toUpperCase();
        this.columnName = columnName;
    }

    @Override
    public void writeProperty(PropertyList properties, Cursor cursor) {
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex != -1) {
                String value = cursor.getString(columnIndex);
                if (value != null) {
                    try {
                        Property property;
                        property = factory.createProperty(propertyName, value);
                        properties.add(property);
                    } catch (Exception e) {
                        // properties that cannot be created are skipped
                    }
                }
            }
        }
    }
}
