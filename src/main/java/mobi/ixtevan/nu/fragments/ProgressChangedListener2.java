/*
 * SmsDownloadFragment subscribes this to "progressChangedDownload"; its handler has an empty body,
 * so these events change nothing.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class ProgressChangedListener2 implements EventListener {
	final SmsDownloadFragment outer;

	ProgressChangedListener2(final SmsDownloadFragment outer) {
	    this.outer = outer;
	}

	@Override
	public void onEvent(Event event) {
	}
}
