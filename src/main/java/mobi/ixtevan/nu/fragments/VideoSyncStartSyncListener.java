/*
 * Passes each startSync event, together with this listener, to a StatusUpdateTask2 queued on the
 * UI thread of VideoSyncFragment's activity.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class VideoSyncStartSyncListener implements EventListener {

    final VideoSyncFragment fragment;

    VideoSyncStartSyncListener(VideoSyncFragment videoSyncFragment) {
        fragment = videoSyncFragment;
    }

    /**
     * The event is forwarded as an Event, without a cast or a startTime check.
     */
    @Override
    public void onEvent(Event event) {
        // Registered for startSync; uses getActivity, so the fragment must be attached when the
        // event arrives.
        fragment.getActivity().runOnUiThread(
                new StatusUpdateTask2(this, event));
    }
}
