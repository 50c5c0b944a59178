/*
 * Filters events for ImageSyncFragment by startTime and queues a SyncFetchRefreshRunnable on the
 * UI thread for the accepted ones.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class ImageSyncEndDeviceFetchListener implements EventListener {

    final ImageSyncFragment owner;

    ImageSyncEndDeviceFetchListener(ImageSyncFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event e) {
        // Only startTime 1 triggers a refresh; any other value is ignored.
        if (((Message2) e).startTime == 1L) {
            // The message is not passed on; the runnable gets only this listener, and a
            // non-Message2 event fails the cast above.
            owner.getBaseActivity().runOnUiThread(new SyncFetchRefreshRunnable(this));
        }

    }
}
