package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Progress events are accepted but ignored. The subscription exists so it can be removed cleanly.
 */
class ProgressChangedListener3 implements EventListener {
	final VideoDownloadFragment fragment;

	ProgressChangedListener3(VideoDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(Event event) {
	}
}
