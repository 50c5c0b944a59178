package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Subscribed to "progressChangedDownload" but ignores every event.
 */
class ProgressNoOpListener implements EventListener {

    final ImageDownloadFragment owner;

    ProgressNoOpListener(ImageDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event e) {

    }
}
