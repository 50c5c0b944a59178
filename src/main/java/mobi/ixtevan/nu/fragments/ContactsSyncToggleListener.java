/*
 * Starts or stops contacts upload when clicked, flipping the clicked view's selected state and
 * showing the contacts loader. Clicks are ignored while the fragment's contacts button tag is 3,
 * and every handled start or stop sets the clicked view's tag to 3.
 */
package mobi.ixtevan.nu.fragments;

import android.view.View;
import android.widget.Toast;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.util.NetworkUtil;

class ContactsSyncToggleListener implements View.OnClickListener {
	final SmartSyncFragment fragment;

	ContactsSyncToggleListener(SmartSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		int intValue = ((Integer) fragment.syncContactsButton.getTag())
				.intValue();
		if (intValue != 3) {
			if (view.isSelected()) {
				view.setSelected(false);
				view.setTag(Integer.valueOf(3));
				fragment.findViewById(R.id.loadersynccontacts).setVisibility(View.VISIBLE);
				fragment.contactsManager.stopUpload();
			} else if (NetworkUtil.isOnline(fragment.context)) {
				view.setSelected(true);
				view.setTag(Integer.valueOf(3));
				fragment.findViewById(R.id.loadersynccontacts).setVisibility(View.VISIBLE);
				// Emptying selectedIds first means it holds only what collectSelectedIds gathers
				// now, before startUpload runs.
				fragment.contactsManager.selectedIds.clear();
				fragment.contactsManager.collectSelectedIds();
				fragment.contactsManager.startUpload();
			} else {
				Toast.makeText(fragment.context, R.string.no_internet, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
