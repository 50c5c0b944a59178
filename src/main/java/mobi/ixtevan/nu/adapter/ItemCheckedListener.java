/*
 * Keeps a video checkbox and the adapter's shared selectedIds in step, using the item's id as the
 * key.
 */
package mobi.ixtevan.nu.adapter;

import android.widget.CompoundButton;

import mobi.ixtevan.nu.model3.MediaFile;

class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final VideoGridAdapter adapter;
	private final MediaFile item;
	ItemCheckedListener(VideoGridAdapter a, MediaFile it) {
		adapter = a;
		item = it;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The new state comes from membership in the set, not from isChecked, and the button is
		// forced to match it.
		if (adapter.selectedIds.contains(item.getId())) {
			buttonView.setChecked(false);
			adapter.selectedIds.remove(item.getId());
		} else {
			buttonView.setChecked(true);
			adapter.selectedIds.add(item.getId());
		}
	}
}
