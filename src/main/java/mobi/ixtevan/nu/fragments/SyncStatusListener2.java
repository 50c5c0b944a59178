/*
 * Handles "statusUpdate" events for SmsSyncFragment: a Message2 with startTime 2 starts a fresh
 * thread running SyncStatusWorker with that message, and any other value is dropped.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class SyncStatusListener2 implements EventListener {
	final SmsSyncFragment outer;

	SyncStatusListener2(final SmsSyncFragment outer) {
	    this.outer = outer;
	}

	@Override
	public void onEvent(Event event) {
		final Message2 message = (Message2) event;
		switch ((int) message.startTime) {
		case 2:
			new Thread(new SyncStatusWorker(this, message)).start();

			break;
		default:
			break;
		}
	}
}
