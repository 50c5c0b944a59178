/*
 * Accepts events for a CalendarDownloadFragment and ignores every one, keeping only the fragment
 * it was built with.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class EmptySyncListener implements EventListener {
	final CalendarDownloadFragment fragment;

	EmptySyncListener(CalendarDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(Event event) {
	}
}
