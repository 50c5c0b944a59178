/*
 * Opens CalendarSmartSyncActivity on top of the fragment's host activity each time the bound view
 * is clicked.
 */
package mobi.ixtevan.nu.fragments;

import android.content.Intent;
import android.view.View;

import mobi.ixtevan.app.CalendarSmartSyncActivity;

class OpenCalendarSyncClickListener implements View.OnClickListener {
	final SmartSyncFragment fragment;

	OpenCalendarSyncClickListener(SmartSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// The fragment's activity serves as the Context that resolves the target class.
		Intent intent = new Intent(fragment.getActivity(), CalendarSmartSyncActivity.class);
		fragment.startActivity(intent);
	}
}
