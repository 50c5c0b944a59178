/*
 * Starts or stops SMS upload when clicked, flipping the clicked view's selected state and showing
 * the SMS loader. Clicks are ignored while the fragment's SMS button tag is 3, and every handled
 * start or stop sets the clicked view's tag to 3.
 */
package mobi.ixtevan.nu.fragments;

import android.view.View;
import android.widget.Toast;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.util.NetworkUtil;

class SmsSyncToggleListener implements View.OnClickListener {
	final SmartSyncFragment fragment;

	SmsSyncToggleListener(SmartSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		int intValue = ((Integer) fragment.syncSmsButton.getTag()).intValue();
		if (intValue != 3) {
			if (view.isSelected()) {
				view.setSelected(false);
				view.setTag(Integer.valueOf(3));
				fragment.findViewById(R.id.loadersyncsms).setVisibility(View.VISIBLE);
				fragment.smsManager.stopUpload();
			} else if (NetworkUtil.isOnline(fragment.context)) {
				view.setSelected(true);
				view.setTag(Integer.valueOf(3));
				fragment.findViewById(R.id.loadersyncsms).setVisibility(View.VISIBLE);
				// Pending SMS work is cleared before collectSelectedIds and startUpload.
				fragment.smsManager.selectedIds.clear();
				fragment.smsManager.collectSelectedIds();
				fragment.smsManager.startUpload();
			} else {
				Toast.makeText(fragment.context, R.string.no_internet, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
