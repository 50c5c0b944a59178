/*
 * Turns an event callback into a plain method call on ImageDownloadFragment and ignores the
 * event's contents.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Subscribed to "endDownload"; it forwards to onFetchEnd, which is empty.
 */
class ImageDownloadEndDownloadListener implements EventListener {


    final ImageDownloadFragment owner;

    ImageDownloadEndDownloadListener(ImageDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event e) {
        // Runs on the publishing thread; no UI-thread hop is made.
        owner.onFetchEnd();
    }

}
