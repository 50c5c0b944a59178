/*
 * Relays every event to the SmsDownloadFragment's UI thread as a CloudFetchEndRunnable, ignoring
 * its content; that runnable redraws the list and hides progress.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class CloudFetchEndListener implements EventListener {
	final SmsDownloadFragment outer;

	CloudFetchEndListener(final SmsDownloadFragment outer) {
	    this.outer = outer;
	}

	@Override
	public void onEvent(Event event) {
		outer.getBaseActivity().runOnUiThread(
				new CloudFetchEndRunnable(this));
	}
}
