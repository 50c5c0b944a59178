/*
 * Holds an ImageDownloadFragment and moves end-of-share handling onto the UI thread through the
 * fragment's base activity.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Subscribed to "endShare"; it posts DownloadEndRunnable to the UI thread.
 */
class ImageDownloadEndShareListener implements EventListener {

    final ImageDownloadFragment owner;

    ImageDownloadEndShareListener(ImageDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event e) {
        // The event is not read; DownloadEndRunnable receives only this listener.
        owner.getBaseActivity().runOnUiThread(new DownloadEndRunnable(this));

    }
}
