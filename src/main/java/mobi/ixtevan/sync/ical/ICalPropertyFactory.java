/*
 * Adds two shortcuts over ical4j's createProperty(name, parameters, value): one with an empty
 * parameter list, and one that takes the parameters last. Both only reorder arguments and pass
 * ical4j's exceptions on.
 */
package mobi.ixtevan.sync.ical;

import net.fortuna.ical4j.model.ParameterList;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.PropertyFactoryImpl;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.ParseException;

/**
 * Builds iCalendar properties by name through ical4j's property factory.
 */
public class ICalPropertyFactory extends PropertyFactoryImpl {
    public static final String TAG = "ICalPropertyFactory";

    public Property createProperty(String name, String value)
            throws IOException, URISyntaxException, ParseException {
        return createProperty(name, new ParameterList(), value);
    }

    public Property createProperty(String name, String value, ParameterList parameters)
            throws IOException, URISyntaxException, ParseException {
        return createProperty(name, parameters, value);
    }
}
