/*
 * An EventListener with an empty handler that holds an ImageDownloadFragment reference.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Subscribed to "progressChangedDownload" but ignores every event.
 */
class ImageDownloadProgressListener implements EventListener {

    /**
     * Stored by the constructor only; onEvent never reads it.
     */
    final ImageDownloadFragment owner;

    ImageDownloadProgressListener(ImageDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event e) {

    }
}
