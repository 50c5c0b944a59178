/*
 * An EventListener for VideoDownloadFragment whose handler is empty.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Progress events are accepted but ignored. The subscription exists so it can be removed cleanly.
 */
class VideoDownloadProgressListener implements EventListener {
	/**
	 * Stored by the constructor but never read by onEvent.
	 */
	final VideoDownloadFragment fragment;

	VideoDownloadProgressListener(VideoDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(Event event) {
	}
}
