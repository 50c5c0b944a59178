/*
 * Acts on a status update on the UI thread: only a sequence of 5 makes the sync manager start a
 * download, and any other value does nothing.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Message2;

class StatusUpdateRunnable implements Runnable {
	final VideoDownloadStatusUpdateListener listener;
	private final Message2 event;

	StatusUpdateRunnable(VideoDownloadStatusUpdateListener listener, Message2 event) {
		this.listener = listener;
		this.event = event;
	}

	@Override
	public void run() {
		switch (event.sequence) {
		case 5:
			listener.fragment.syncManager.startDownload();
			break;
		}
	}
}
