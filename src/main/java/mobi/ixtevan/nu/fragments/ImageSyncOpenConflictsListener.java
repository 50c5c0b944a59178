/*
 * Holds an ImageSyncFragment reference so that an event can call back into it.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Opens the owning fragment's conflicts dialog on any event; the payload is ignored.
 */
class ImageSyncOpenConflictsListener implements EventListener {
        final ImageSyncFragment outer;
        ImageSyncOpenConflictsListener(ImageSyncFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onEvent(Event event) {
            // A synchronous call on the publishing thread; nothing is posted to the UI thread
            // here.
            outer.showConflictsDialog();
        }
    }
