package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

/**
 * Same startTime rule as ImageDownloadStatusUpdateListener: only 2 acts, handing the message to
 * CalendarDownloadStartRunnable on a new thread.
 */
class SyncStatusListener implements EventListener {

	final CalendarDownloadFragment owner;

	SyncStatusListener(CalendarDownloadFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(Event e) {

		Message2 message = (Message2) e;
		switch ((int) message.startTime) {
		case 2: {
			new Thread(new CalendarDownloadStartRunnable(this, message)).start();
			break;
		}
		default: {
			break;
		}
		}

	}
}
