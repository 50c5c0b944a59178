/*
 * Opens the conflicts dialog on SmsDownloadFragment for each "openConflicts" event, calling it
 * directly on whatever thread publishes the event.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class OpenConflictsListener2 implements
		EventListener {
	final SmsDownloadFragment outer;

	OpenConflictsListener2(final SmsDownloadFragment outer) {
	    this.outer = outer;
	}

	@Override
	public void onEvent(Event event) {
		outer.showConflictsDialog();
	}
}
