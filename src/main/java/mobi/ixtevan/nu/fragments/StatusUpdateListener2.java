/*
 * Handles "statusUpdate" events for SmsDownloadFragment: only a Message2 whose startTime is 2
 * starts a new background thread running StatusWorker with that message; other values are ignored.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class StatusUpdateListener2 implements EventListener {
	final SmsDownloadFragment outer;

	StatusUpdateListener2(final SmsDownloadFragment outer) {
	    this.outer = outer;
	}

	@Override
	public void onEvent(Event event) {
		final mobi.ixtevan.nu.events.Message2 message = (mobi.ixtevan.nu.events.Message2) event;
		switch ((int) message.startTime) {
		case 2:
			new Thread(new StatusWorker(this, message)).start();

			break;
		default:
			break;
		}
	}
}
