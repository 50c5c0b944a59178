/*
 * Dispatches status messages for VideoDownloadFragment by startTime and hands matching ones, with
 * this listener, to StatusUpdateRunnable.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

/**
 * Only statusUpdate messages with startTime 2 act. They do so on a new background thread, not the
 * UI thread.
 */
class VideoDownloadStatusUpdateListener implements EventListener {
	final VideoDownloadFragment fragment;

	VideoDownloadStatusUpdateListener(VideoDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(Event event) {
		final Message2 msg = (Message2) event;
		// Narrowing to int keeps the low 32 bits, so 2 plus 2^32 also matches.
		switch ((int) msg.startTime) {
		case 2:
			// One new thread per matching message; threads are neither pooled nor joined.
			Thread t = new Thread(new StatusUpdateRunnable(this, msg));
			t.start();
		}
	}
}
