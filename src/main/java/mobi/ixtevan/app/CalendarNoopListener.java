/*
 * Empty handler for the event system; the calendar sync activity it receives is stored in a field
 * but never read in this class.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Will do nothing in response to processing events
 */
class CalendarNoopListener implements EventListener {
    final CalendarSyncActivity activity;
    
    CalendarNoopListener(CalendarSyncActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onEvent(Event e) {
    }
}
