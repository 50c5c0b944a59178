/*
 * Finishes a fetch for SmartDownloadFragment by passing the filtered Message2 and this listener to
 * SyncCompleteRunnable on the activity's UI thread.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class SmartDownloadFetchEndListener implements EventListener {
	final SmartDownloadFragment outer;

	SmartDownloadFetchEndListener(SmartDownloadFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onEvent(Event received) {
		// Any event that is not a Message2 throws at this cast.
		final Message2 event = (Message2) received;

		// Only a startTime of 2 triggers the completion runnable; any other value is ignored.
		if (event.startTime == 2) {
			// getActivity() returns null once the fragment is detached.
			outer.getActivity().runOnUiThread(new SyncCompleteRunnable(this, event));
		}
	}
}
