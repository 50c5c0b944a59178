/*
 * Relays each "endDeviceFetch" event from SmsSmartSyncFragment's subscription to the UI thread as
 * a DeviceFetchRunnable, ignoring the event's content.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class DeviceFetchListener implements EventListener {
	final SmsSmartSyncFragment outer;

	DeviceFetchListener(final SmsSmartSyncFragment outer) {
	    this.outer = outer;
	}

	@Override
	public void onEvent(Event event) {
		outer.getBaseActivity().runOnUiThread(
				new DeviceFetchRunnable(this));
	}
}
