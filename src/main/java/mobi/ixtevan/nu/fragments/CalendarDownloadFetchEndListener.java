/*
 * Passes itself to ReloadOnFinish so that runnable reaches the fragment through outer; the event's
 * contents are unused.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Posts a ReloadOnFinish runnable to the UI thread each time its event fires.
 */
class CalendarDownloadFetchEndListener implements EventListener {
	final CalendarDownloadFragment outer;

	CalendarDownloadFetchEndListener(final CalendarDownloadFragment outer) {
	    this.outer = outer;
	}

	@Override
	public void onEvent(Event event) {
		// getBaseActivity needs the fragment attached when the event fires.
		outer.getBaseActivity().runOnUiThread(
				new ReloadOnFinish(this));
	}
}
