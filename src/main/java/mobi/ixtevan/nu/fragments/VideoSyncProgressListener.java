/*
 * Forwards progress from Message2 events to VideoSyncFragment's base activity, gated by the
 * syncManager's sharing flag.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class VideoSyncProgressListener implements EventListener {
    final VideoSyncFragment fragment;

    VideoSyncProgressListener(VideoSyncFragment videoSyncFragment) {
        fragment = videoSyncFragment;
    }

    @Override
    public void onEvent(Event event) {
        // Progress shows only while sharing; the value comes from startTime, cut to int.
        if (fragment.syncManager.sharing) {
            // Called on the publishing thread without posting. For example, startTime 70 becomes
            // progress 70, and a non-Message2 event fails the cast.
            fragment.getBaseActivity().updateProgress(
                    (int) ((Message2) event).startTime);
        }

    }
}
