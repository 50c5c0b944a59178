/*
 * Calls SmsSyncFragment.onSyncEnded directly on the publishing thread for each "endSync" event,
 * ignoring the event's content.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class EndSyncListener2 implements EventListener {
	final SmsSyncFragment outer;

	EndSyncListener2(final SmsSyncFragment outer) {
	    this.outer = outer;
	}

	@Override
	public void onEvent(Event event) {
		outer.onSyncEnded();
	}
}
