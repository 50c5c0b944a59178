/*
 * Holds VideoDownloadFragment so each event can reach its host activity's loader.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Hides the host loader for every hideLoader event.
 */
class VideoDownloadHideLoaderListener implements EventListener {
	final VideoDownloadFragment fragment;

	VideoDownloadHideLoaderListener(VideoDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(Event event) {
		// A synchronous call on the publishing thread, with no runOnUiThread.
		fragment.getHostActivity().hideLoader();
	}
}
