/*
 * Turns a download-start event into a ShareEndRunnable queued on the UI thread of the image
 * download fragment's activity.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Subscribed to "startDownload"; it posts ShareEndRunnable to the UI thread through getActivity().
 */
class ImageDownloadStartDownloadListener implements EventListener {

    final ImageDownloadFragment owner;

    ImageDownloadStartDownloadListener(ImageDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event e) {
        // Uses getActivity() rather than getBaseActivity(). getActivity() returns null for a
        // detached fragment, which makes this line throw.
        owner.getActivity().runOnUiThread(new ShareEndRunnable(this));

    }
}
