/*
 * Lets the image download fragment's host activity hide its loader in response to an event, with
 * no filtering on the event.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Handles "hideLoader" by calling hideLoader directly on whichever thread publishes the event.
 */
class ImageDownloadHideLoaderListener implements EventListener {


    final ImageDownloadFragment owner;

    ImageDownloadHideLoaderListener(ImageDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event e) {
        // Unlike the end-share listener, no runOnUiThread wrapper is used here.
        owner.getBaseActivity().hideLoader();
    }

}
