/*
 * Opens ContactsSmartSyncActivity on top of the fragment's host activity each time the bound view
 * is clicked.
 */
package mobi.ixtevan.nu.fragments;

import android.content.Intent;
import android.view.View;

import mobi.ixtevan.app.ContactsSmartSyncActivity;

class OpenContactsSyncClickListener implements View.OnClickListener {
	final SmartSyncFragment fragment;

	OpenContactsSyncClickListener(SmartSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// The fragment's activity serves as the Context that resolves the target class.
		Intent intent = new Intent(fragment.getActivity(), ContactsSmartSyncActivity.class);
		fragment.startActivity(intent);
	}
}
