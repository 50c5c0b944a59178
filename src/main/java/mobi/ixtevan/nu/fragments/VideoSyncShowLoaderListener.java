/*
 * Connects showLoader events to VideoSyncFragment's base activity, holding only the fragment
 * reference and ignoring the event's contents.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class VideoSyncShowLoaderListener implements EventListener {
    final VideoSyncFragment fragment;

    VideoSyncShowLoaderListener(VideoSyncFragment videoSyncFragment) {
        fragment = videoSyncFragment;
    }

    @Override
    public void onEvent(Event event) {
        // Calls showLoader on the event's thread, without runOnUiThread.
        fragment.getBaseActivity().showLoader();

    }
}
