/*
 * Receives start events, casts each to Message2 and posts a SyncStartRunnable with runOnUiThread;
 * that runnable is where the fragment's running count and byte total grow.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class StartListener implements EventListener {
    final SmartDownloadFragment fragment;

    StartListener(SmartDownloadFragment syncingProgressFragment) {
        fragment = syncingProgressFragment;
    }

    @Override
    public void onEvent(Event event) {
        Message2 message = (Message2) event;
        fragment.getActivity().runOnUiThread(new SyncStartRunnable(this, message));
    }
}
