/*
 * Forwards every event, whatever its content, to the fragment's onSyncDone on the same thread that
 * delivers the event.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class TasksDoneListener implements EventListener {
    final ContactDownloadFragment outer;

    TasksDoneListener(ContactDownloadFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onEvent(Event e) {
        this.outer.onSyncDone();
    }
}
