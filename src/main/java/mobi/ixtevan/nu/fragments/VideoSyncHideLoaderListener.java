/*
 * Connects hideLoader events to VideoSyncFragment's base activity; the fragment reference is the
 * only state, and the event is never read.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class VideoSyncHideLoaderListener implements EventListener {
    final VideoSyncFragment fragment;

    VideoSyncHideLoaderListener(VideoSyncFragment videoSyncFragment) {
        fragment = videoSyncFragment;
    }

    @Override
    public void onEvent(Event event) {
        // Hides the loader on the thread that fires hideLoader.
        fragment.getBaseActivity().hideLoader();
    }
}
