/*
 * Tells SmartDownloadFragment its sync has finished whenever the subscribed event fires.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class SmartDownloadReloadListener implements EventListener {
	final SmartDownloadFragment outer;

	SmartDownloadReloadListener(SmartDownloadFragment outer) {
		this.outer = outer;
	}

	/**
	 * Runs on the publishing thread; no runOnUiThread is used.
	 */
	@Override
	public void onEvent(Event event) {
		// The event's contents are never read; any event delivered here ends the sync.
		outer.onSyncFinished();
	}
}
