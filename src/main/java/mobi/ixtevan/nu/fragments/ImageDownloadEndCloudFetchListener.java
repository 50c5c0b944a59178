/*
 * Listens for events on behalf of the image download fragment, filters them by a numeric startTime
 * field and posts a CloudFetchRefreshRunnable to the UI thread.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

/**
 * Refreshes the cloud grid only for messages whose startTime is 2; any other value is ignored.
 */
class ImageDownloadEndCloudFetchListener implements EventListener {

    final ImageDownloadFragment owner;

    ImageDownloadEndCloudFetchListener(ImageDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event e) {
        // The cast assumes every event is a Message2; any other Event subtype throws
        // ClassCastException here.
        if (((Message2) e).startTime == 2L) {
            owner.getBaseActivity().runOnUiThread(new CloudFetchRefreshRunnable(this));
        }

    }
}
