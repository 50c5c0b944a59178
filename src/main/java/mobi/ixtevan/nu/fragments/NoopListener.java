/*
 * An EventListener bound to a ContactDownloadFragment whose onEvent does nothing with any event.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class NoopListener implements EventListener {
    final ContactDownloadFragment outer;

    NoopListener(ContactDownloadFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onEvent(Event e) {

    }
}
