/*
 * Calls SmsDownloadFragment.onDownloadEnded directly for each "endDownload" event, on the
 * publishing thread, without posting to the UI thread.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class EndDownloadListener implements EventListener {
	final SmsDownloadFragment outer;

	EndDownloadListener(final SmsDownloadFragment outer) {
	    this.outer = outer;
	}

	@Override
	public void onEvent(Event event) {
		outer.onDownloadEnded();
	}
}
