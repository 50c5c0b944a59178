/*
 * Receives end-of-device-fetch events and, only when the message's startTime is 1, posts a
 * DeviceFetchEndRunnable to the UI thread so the grid can be refilled.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class DeviceFetchEndListener implements EventListener {
	final VideoSmartSyncFragment fragment;

	DeviceFetchEndListener(VideoSmartSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(Event event) {
		Message2 msg = (Message2) event;
		if (msg.startTime == 1L) {
			fragment.getHostActivity().runOnUiThread(
					new DeviceFetchEndRunnable(this));
		}
	}
}
