/*
 * Toggles a gallery item's selection on a thumbnail tap, updating GalleryAdapter.selectedIds and
 * changing the row's check mark, alpha and background in place with the same styling getView
 * applies.
 */
package mobi.ixtevan.nu.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model3.MediaFile;

class GalleryItemClickListener implements View.OnClickListener {

	final GalleryAdapter adapter;
	private final MediaFile item;

	GalleryItemClickListener(GalleryAdapter adapter, MediaFile item) {
		this.adapter = adapter;
		this.item = item; 
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		// The ViewHolder sits on the tapped thumbnail's parent, so the thumbnail must be a direct
		// child of the row root that getView tags.
		View parentView = (View) v.getParent();
		
		ViewHolder holder = (ViewHolder) parentView.getTag();

		if (adapter.selectedIds.contains(item.getId())) { 
			holder.checkMark.setVisibility(View.INVISIBLE);
			if (Build.VERSION.SDK_INT >= 11)
				holder.thumbnail.setAlpha(1.0f);
			adapter.selectedIds.remove(item.getId());
			holder.thumbnail.setBackgroundResource(0);
		}else {
			holder.checkMark.setVisibility(View.VISIBLE);
			adapter.selectedIds.add(item.getId());
			if (Build.VERSION.SDK_INT >= 11)
				holder.thumbnail.setAlpha(0.5f);
			holder.thumbnail.setBackgroundResource(R.drawable.shape_customgalleryitem);
		}
	}
}
