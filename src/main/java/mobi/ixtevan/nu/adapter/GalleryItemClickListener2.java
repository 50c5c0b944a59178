/*
 * Toggles a gallery item's selection when its thumbnail is tapped, using MediaFile.getKey() in the
 * adapter's selectedIds. It restyles the cell the same way GalleryAdapter3.getView draws selected
 * and unselected items.
 */
package mobi.ixtevan.nu.adapter;

import android.os.Build;
import android.view.View;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model3.MediaFile;

class GalleryItemClickListener2 implements View.OnClickListener {
	final GalleryAdapter3 adapter;
	private final MediaFile item;
	GalleryItemClickListener2(GalleryAdapter3 a, MediaFile it) {
		adapter = a;
		item = it;
	}
	@Override
	public void onClick(View v) {
	    // The thumbnail's parent is the row inflated in getView, and that row's tag holds the
	    // ViewHolder. The thumbnail's own id is an index and is not used here.
	    ViewHolder mHolder = (ViewHolder)    ((View) v.getParent()).getTag();
	    if (adapter.selectedIds.contains(item.getKey())) {
	        mHolder.checkMark.setVisibility(View.INVISIBLE);
	        adapter.selectedIds.remove(item.getKey());
	        if (Build.VERSION.SDK_INT >= 11)
	            mHolder.thumbnail.setAlpha(1.0F);
	        mHolder.thumbnail.setBackgroundResource(0);
	        // The bar is hidden only when the last selected item is cleared, and shown as soon as
	        // one is added.
	        if (adapter.selectedIds.size() == 0 && adapter.selectionBar != null) {
	        	adapter.selectionBar.setVisibility(View.GONE);
	        }
	    } else {
	        mHolder.checkMark.setVisibility(View.VISIBLE);
	        adapter.selectedIds.add(item.getKey());
	        if (Build.VERSION.SDK_INT >= 11)
	            mHolder.thumbnail.setAlpha(0.5F);
	        mHolder.thumbnail.setBackgroundResource(R.drawable.shape_customgalleryitem);
	        if (adapter.selectedIds.size() > 0 && adapter.selectionBar != null) {
	        	adapter.selectionBar.setVisibility(View.VISIBLE);
	        }
		}
	}
}
