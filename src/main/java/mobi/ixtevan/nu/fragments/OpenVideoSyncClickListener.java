/*
 * Opens VideoSmartSyncActivity on top of the fragment's host activity each time the bound view is
 * clicked.
 */
package mobi.ixtevan.nu.fragments;

import android.content.Intent;
import android.view.View;

import mobi.ixtevan.app.VideoSmartSyncActivity;

class OpenVideoSyncClickListener implements View.OnClickListener {
	final SmartSyncFragment fragment;

	OpenVideoSyncClickListener(SmartSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// The fragment's activity serves as the Context that resolves the target class.
		Intent intent = new Intent(fragment.getActivity(), VideoSmartSyncActivity.class);
		fragment.startActivity(intent);
	}
}
