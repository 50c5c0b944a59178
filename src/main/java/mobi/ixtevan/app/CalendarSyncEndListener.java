/*
 * Calls CalendarSyncActivity.onSyncDone for every event it receives, whatever its key or contents;
 * the event object itself is never read.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * A plain call back to refresh the screen when changes happens
 */
class CalendarSyncEndListener implements EventListener {
    /**
     * Fixed at construction; every event goes to this one activity.
     */
    final CalendarSyncActivity activity;
    
    CalendarSyncEndListener(CalendarSyncActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onEvent(Event e) {
        // onSyncDone is called on the event's thread, not posted to the UI thread.
        this.activity.onSyncDone();
    }
}
