/*
 * Connects device-fetch events to SmartSyncFragment: each event is cast to Message2 and passed,
 * with this listener, to SyncStatusRunnable.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

/**
 * Moves each event onto the UI thread for SyncStatusRunnable. The fragment must be attached,
 * because getActivity() returns null otherwise.
 */
class SmartSyncEndDeviceFetchListener implements EventListener {
    final SmartSyncFragment fragment;

    SmartSyncEndDeviceFetchListener(SmartSyncFragment smartSyncFragment) {
        fragment = smartSyncFragment;
    }

    @Override
    public void onEvent(Event event) {
        // No startTime filter is applied, so any Message2 is forwarded, and any other Event type
        // fails this cast.
        Message2 message = (Message2) event;
        fragment.getActivity().runOnUiThread(new SyncStatusRunnable(this, message));
    }
}
