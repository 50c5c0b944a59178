/*
 * Reacts to status updates whose startTime, cut to int, is 2 by running StatusUpdateTask on a new
 * thread, so any upload it starts does not block the thread delivering the event; other values are
 * ignored.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class StatusUpdateListener implements EventListener {
    final ContactSyncFragment owner;

    StatusUpdateListener(ContactSyncFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event ev) {
        Message2 statusMessage = (Message2) ev;

        switch ((int) statusMessage.startTime) {
            case 2:

                Thread t = new Thread(new StatusUpdateTask(this, statusMessage));
                t.start();
                break;

        }
    }
}
