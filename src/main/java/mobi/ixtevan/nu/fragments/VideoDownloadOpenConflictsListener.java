/*
 * Turns any event into a call on VideoDownloadFragment and ignores the event's content.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Opens the conflicts dialog through the host activity.
 */
class VideoDownloadOpenConflictsListener implements EventListener {
	final VideoDownloadFragment fragment;

	VideoDownloadOpenConflictsListener(VideoDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(Event event) {
		// Invoked directly on the publishing thread.
		fragment.showConflicts();
	}
}
