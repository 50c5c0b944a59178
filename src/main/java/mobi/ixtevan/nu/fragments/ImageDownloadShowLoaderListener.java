/*
 * Counterpart to the hide-loader listener: each event makes the image download fragment's host
 * activity show its loader.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Handles "showLoader" by calling showLoader directly on whichever thread publishes the event.
 */
class ImageDownloadShowLoaderListener implements EventListener {


    final ImageDownloadFragment owner;

    ImageDownloadShowLoaderListener(ImageDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event e) {

        // The call is synchronous and not posted, so it finishes before the publisher's next
        // statement.
        owner.getBaseActivity().showLoader();
    }

}
