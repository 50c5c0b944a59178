/*
 * Closes SmsDownloadFragment's host activity in response to an event and reports back to its
 * caller through setResult.
 */
package mobi.ixtevan.nu.fragments;

import android.content.Intent;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Subscribed to "startDownload". As soon as that fires, the activity returns result code 4778 with
 * an empty intent and finishes.
 */
class SmsDownloadStartListener implements EventListener {
	final SmsDownloadFragment outer;

	SmsDownloadStartListener(final SmsDownloadFragment outer) {
	    this.outer = outer;
	}

	@Override
	public void onEvent(Event event) {
		// The intent carries no extras; only the result code carries information.
		Intent resultIntent = new Intent();
		// setResult must come before finish, because the result is delivered when the activity
		// finishes.
		outer.getBaseActivity().setResult(4778, resultIntent);
		outer.getBaseActivity().finish();
	}
}
