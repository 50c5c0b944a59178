/*
 * Hands deviceEndSync events for VideoSyncFragment to a DeviceEndSyncTask on the base activity's
 * UI thread.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class VideoSyncDeviceEndSyncListener implements EventListener {
    /**
     * Set once by the constructor; the task receives this listener, not the fragment.
     */
    final VideoSyncFragment fragment;

    VideoSyncDeviceEndSyncListener(VideoSyncFragment videoSyncFragment) {
        fragment = videoSyncFragment;
    }

    @Override
    public void onEvent(Event event) {
        // Relinks the adapter to the manager's selection on the UI thread after deviceEndSync.
        fragment.getBaseActivity().runOnUiThread(new DeviceEndSyncTask(this));

    }
}
