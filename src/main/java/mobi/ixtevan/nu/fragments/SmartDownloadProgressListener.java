/*
 * Relays progress events to SmartDownloadFragment's host activity, passing both this listener and
 * the message to SyncEventUiUpdater.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class SmartDownloadProgressListener implements EventListener {
	final SmartDownloadFragment outer;

	SmartDownloadProgressListener(SmartDownloadFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onEvent(Event received) {
		// Every event delivered here must be a Message2 or the cast throws; the update itself is
		// posted to the UI thread.
		Message2 event = (Message2) received;
		// Unlike the fetch-end listener, no startTime filter applies; every message is posted.
		outer.getHostActivity().runOnUiThread(new SyncEventUiUpdater(this, event));
	}
}
