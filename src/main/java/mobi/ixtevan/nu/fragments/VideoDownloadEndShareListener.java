/*
 * Connects endShare events to VideoDownloadFragment by posting a ShareEndRunnable3 through the
 * host activity.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Every endShare event resets the grid on the UI thread.
 */
class VideoDownloadEndShareListener implements EventListener {
	final VideoDownloadFragment fragment;

	VideoDownloadEndShareListener(VideoDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(Event event) {
		// The event is dropped; the runnable gets only this listener.
		fragment.getHostActivity().runOnUiThread(new ShareEndRunnable3(this));
	}
}
