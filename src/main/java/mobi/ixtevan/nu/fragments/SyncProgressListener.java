/*
 * SmsSyncFragment subscribes this to "progressChanged"; its handler body is empty, so progress
 * events change nothing.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class SyncProgressListener implements EventListener {
	final SmsSyncFragment outer;

	SyncProgressListener(final SmsSyncFragment outer) {
	    this.outer = outer;
	}

	@Override
	public void onEvent(Event event) {
	}
}
