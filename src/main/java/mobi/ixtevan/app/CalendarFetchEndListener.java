/*
 * Links a fetch-end event to CalendarSyncActivity: onEvent ignores the event's contents and posts
 * a CalendarFetchEndRunnable, which reaches the activity back through this listener.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Hides the progress on the UI thread when the event arrives
 */
class CalendarFetchEndListener implements EventListener {
    /**
     * Package-visible so CalendarFetchEndRunnable can read it.
     */
    final CalendarSyncActivity activity;
    
    CalendarFetchEndListener(CalendarSyncActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onEvent(Event e) {
        // The event may arrive off the UI thread, so hiding the progress is posted there.
        activity.runOnUiThread(new CalendarFetchEndRunnable(this));
    }
}
