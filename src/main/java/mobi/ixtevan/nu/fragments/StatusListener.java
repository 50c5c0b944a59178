/*
 * Subscribed to statusUpdate on all five managers. It casts each event to Message2 and runs a
 * StatusRunnable for it on ClientSyncFragment's UI thread.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class StatusListener implements EventListener {

    final ClientSyncFragment outer;

    StatusListener(ClientSyncFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onEvent(Event event) {
        Message2 message = (Message2) event;
        outer.getActivity().runOnUiThread(new StatusRunnable(this, message));
    }
}
