/*
 * Routes an event to ImageDownloadFragment.showConflictsDialog and ignores the event object
 * entirely.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Handles "openConflicts" by showing the conflicts dialog on the publishing thread.
 */
class ImageDownloadOpenConflictsListener implements EventListener {

    final ImageDownloadFragment owner;

    ImageDownloadOpenConflictsListener(ImageDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event e) {
        // The call is synchronous, so the publisher waits until showConflictsDialog returns.
        owner.showConflictsDialog();
    }

}
