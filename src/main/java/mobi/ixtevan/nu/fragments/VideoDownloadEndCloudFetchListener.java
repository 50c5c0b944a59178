/*
 * Listens for cloud-fetch events for VideoDownloadFragment and queues CloudFetchEndRunnable2 on
 * the host activity. The runnable receives only this listener.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

/**
 * Only messages with startTime 2 refresh the grid. The work is posted to the UI thread.
 */
class VideoDownloadEndCloudFetchListener implements EventListener {
	final VideoDownloadFragment fragment;

	VideoDownloadEndCloudFetchListener(VideoDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(Event event) {
		// Any event that is not a Message2 throws here, before the startTime check.
		Message2 msg = (Message2) event;
		if (msg.startTime == 2L) {
			fragment.getHostActivity().runOnUiThread(
					new CloudFetchEndRunnable2(this));
		}
	}
}
