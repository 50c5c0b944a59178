/*
 * Subscribed to endDeviceFetch on all five managers; a message with startTime 1 from any of them
 * starts a new thread that connects ClientSyncFragment.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class FetchDoneListener implements EventListener {

    final ClientSyncFragment outer;

    FetchDoneListener(ClientSyncFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onEvent(Event event) {
        Message2 message = (Message2) event;
        if (message.startTime == 1)
            new Thread(new ClientStartRunnable(this)).start();
    }
}
