/*
 * Holds VideoDownloadFragment so each event can reach its host activity.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Shows the host loader for every showLoader event.
 */
class VideoDownloadShowLoaderListener implements EventListener {
	final VideoDownloadFragment fragment;

	VideoDownloadShowLoaderListener(VideoDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(Event event) {
		// Runs synchronously on the publishing thread; no event data is read.
		fragment.getHostActivity().showLoader();
	}
}
