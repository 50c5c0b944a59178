/*
 * Toggles a gallery item's selection by MediaFile.getId() in GalleryAdapter2's selectedIds. It
 * restyles the cell with check mark, half alpha and border when selected, and clears all three
 * otherwise.
 */
package mobi.ixtevan.nu.adapter;

import android.os.Build;
import android.view.View;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model3.MediaFile;

class SelectionClickListener implements View.OnClickListener {
	private final MediaFile item;
	final GalleryAdapter2 adapter;
	SelectionClickListener(GalleryAdapter2 a, MediaFile it) {
		adapter = a;
		item = it;
	}
	@Override
	public void onClick(View v) {
		// The clicked view's parent carries the ViewHolder as its tag, so the check mark is found
		// without a lookup.
		ViewHolder holder = (ViewHolder) ((View) v.getParent()).getTag();
		if (adapter.selectedIds.contains(item.getId())) {
			holder.checkMark.setVisibility(View.INVISIBLE);
			adapter.selectedIds.remove(item.getId());
			if (Build.VERSION.SDK_INT >= 11)
				holder.thumbnail.setAlpha(1.0F);
			holder.thumbnail.setBackgroundResource(0);
		} else {
			holder.checkMark.setVisibility(View.VISIBLE);
			adapter.selectedIds.add(item.getId());
			if (Build.VERSION.SDK_INT >= 11)
				holder.thumbnail.setAlpha(0.5F);
			holder.thumbnail.setBackgroundResource(R.drawable.shape_customgalleryitem);
		}
	}
}
