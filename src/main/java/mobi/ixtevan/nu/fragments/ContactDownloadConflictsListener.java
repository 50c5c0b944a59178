/*
 * Bridges the event system to ContactDownloadFragment: the listener keeps a reference to the
 * fragment and, on each event, asks it to show its contacts conflict dialog.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Any event opens the contacts conflict dialog, on the thread that dispatched the event.
 */
class ContactDownloadConflictsListener implements EventListener {
    final ContactDownloadFragment outer;

    ContactDownloadConflictsListener(ContactDownloadFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onEvent(Event e) {
        // The event argument is never read.
        this.outer.showContactsConflictDialog();
    }
}
