package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Delegates to onDownloadEnded, which is public and does nothing here.
 */
class DownloadEndListener2 implements EventListener {
	final VideoDownloadFragment fragment;

	DownloadEndListener2(VideoDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(Event event) {
		fragment.onDownloadEnded();
	}
}
