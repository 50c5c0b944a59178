/*
 * Filters device-fetch events for VideoSyncFragment by startTime and queues DeviceFetchDoneTask on
 * the UI thread for the accepted ones.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class VideoSyncEndDeviceFetchListener implements EventListener {
    final VideoSyncFragment fragment;


    VideoSyncEndDeviceFetchListener(VideoSyncFragment videoSyncFragment) {
        fragment = videoSyncFragment;
    }

    @Override
    public void onEvent(Event event) {
        // Only a startTime of exactly 1 refreshes the grid; other values are ignored.
        if (((Message2) event).startTime == 1) {
            // The task gets only this listener; the message is not passed on, and a non-Message2
            // event fails the cast above.
            fragment.getBaseActivity()
                    .runOnUiThread(new DeviceFetchDoneTask(this));
        }
    }
}
