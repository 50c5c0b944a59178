/*
 * Starts or stops image upload when clicked, flipping the clicked view's selected state and
 * showing the image loader. Clicks are ignored while the fragment's image button tag is 3, and
 * every handled start or stop sets the clicked view's tag to 3.
 */
package mobi.ixtevan.nu.fragments;

import android.view.View;
import android.widget.Toast;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.util.NetworkUtil;

class ImagesSyncToggleListener implements View.OnClickListener {
	final SmartSyncFragment fragment;

	ImagesSyncToggleListener(SmartSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		int intValue = ((Integer) fragment.syncImageButton.getTag()).intValue();
		if (intValue != 3) {
			if (view.isSelected()) {
				view.setSelected(false);
				view.setTag(Integer.valueOf(3));
				fragment.findViewById(R.id.loadersyncimages).setVisibility(View.VISIBLE);
				fragment.photoManager.stopUpload();
			} else if (NetworkUtil.isOnline(fragment.context)) {
				view.setSelected(true);
				view.setTag(Integer.valueOf(3));
				fragment.findViewById(R.id.loadersyncimages).setVisibility(View.VISIBLE);
				fragment.photoManager.collectSelectedIds();
				fragment.photoManager.startUpload();
			} else {
				Toast.makeText(fragment.context, R.string.no_internet, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
