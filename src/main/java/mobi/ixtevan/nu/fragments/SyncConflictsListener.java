/*
 * Opens the conflicts dialog through SmsSyncFragment for each "openConflicts" event, called
 * directly on the publishing thread.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class SyncConflictsListener implements EventListener {
	final SmsSyncFragment outer;

	SyncConflictsListener(final SmsSyncFragment outer) {
	    this.outer = outer;
	}

	@Override
	public void onEvent(Event event) {
		outer.showConflictsDialog();
	}
}
