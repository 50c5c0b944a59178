/*
 * Posts a SyncCountRunnable to the UI thread only for "endDeviceFetch" messages whose startTime
 * equals 1; every other message is ignored, leaving any shown progress in place.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class SyncCountListener implements EventListener {
	final SmsSyncFragment outer;

	SyncCountListener(final SmsSyncFragment outer) {
	    this.outer = outer;
	}

	@Override
	public void onEvent(Event event) {
		Message2 message = (Message2) event;
if (message.startTime==1) {
			outer.getBaseActivity().runOnUiThread(
					new SyncCountRunnable(this));
	}			
}
}
