/*
 * Dispatches status messages for VideoSyncFragment by startTime and gives matching ones, with this
 * listener, to SyncStateTask.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class VideoSyncStatusUpdateListener implements EventListener {
    final VideoSyncFragment fragment;

    VideoSyncStatusUpdateListener(VideoSyncFragment videoSyncFragment) {
        fragment = videoSyncFragment;
    }

    @Override
    public void onEvent(Event event) {
        // Non-Message2 events fail this cast.
        Message2 m = (Message2) event;
        // Only startTime 2 is handled; startUpload is then called on a new background thread.
        switch ((int) m.startTime) {
            case 2:
                // One new thread per matching message; none is pooled or joined, so several may
                // overlap. Because of the int cast, 2 plus 2^32 also matches.
                Thread t = new Thread(new SyncStateTask(this, m));
                t.start();
                break;
        }
    }
}
