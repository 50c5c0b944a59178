/*
 * Refreshes VideoSyncFragment's grid after a share ends by posting a ListInvalidateTask through
 * the base activity.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Class that responds to share events
 */
class VideoSyncEndShareListener implements EventListener {
    /**
     * The only state. The task receives this listener, and the event's content is never read.
     */
    final VideoSyncFragment fragment;


    VideoSyncEndShareListener(VideoSyncFragment videoSyncFragment) {
        fragment = videoSyncFragment;
    }

    @Override
    public void onEvent(Event event) {
        // The grid is redrawn on the UI thread, because the event may arrive on another thread.
        fragment.getBaseActivity()
                .runOnUiThread(new ListInvalidateTask(this));
    }
}
