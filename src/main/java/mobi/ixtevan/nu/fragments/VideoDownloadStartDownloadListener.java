/*
 * Closes VideoDownloadFragment's host activity when a download starts, with the same result code
 * the SMS download listener uses.
 */
package mobi.ixtevan.nu.fragments;

import android.content.Intent;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * On download start, the host returns result code 4778 with an empty intent and closes.
 */
class VideoDownloadStartDownloadListener implements EventListener {
	final VideoDownloadFragment fragment;

	VideoDownloadStartDownloadListener(VideoDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(Event event) {
		Intent resultIntent = new Intent();
		// setResult comes before finish because the result is handed back when the activity
		// finishes.
		fragment.getHostActivity().setResult(4778, resultIntent);
		fragment.getHostActivity().finish();
	}
}
