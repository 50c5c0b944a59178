package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class DeselectListener implements EventListener {
    final CalendarDownloadFragment hostFragment;

    DeselectListener(CalendarDownloadFragment calendarDownloadFragment) {
        hostFragment = calendarDownloadFragment;
    }

    @Override
    public void onEvent(Event event) {
        // Whenever its event fires, opens the host fragment's conflict dialog.
        hostFragment.showConflictDialog();
    }
}
