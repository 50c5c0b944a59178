/*
 * Ties an event to the host CalendarDownloadFragment's conflict dialog; the event's contents are
 * never read.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class CalendarDownloadConflictsListener implements EventListener {
    /**
     * Set once at construction; the listener does nothing but call into it.
     */
    final CalendarDownloadFragment hostFragment;

    CalendarDownloadConflictsListener(CalendarDownloadFragment calendarDownloadFragment) {
        hostFragment = calendarDownloadFragment;
    }

    @Override
    public void onEvent(Event event) {
        // Whenever its event fires, opens the host fragment's conflict dialog.
        hostFragment.showConflictDialog();
    }
}
