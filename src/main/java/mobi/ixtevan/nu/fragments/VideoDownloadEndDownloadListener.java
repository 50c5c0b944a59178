/*
 * Routes end-of-download events to VideoDownloadFragment as a direct method call.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Delegates to onDownloadEnded, which is public and does nothing here.
 */
class VideoDownloadEndDownloadListener implements EventListener {
	final VideoDownloadFragment fragment;

	VideoDownloadEndDownloadListener(VideoDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(Event event) {
		// Called on the publishing thread; the event is not passed on.
		fragment.onDownloadEnded();
	}
}
