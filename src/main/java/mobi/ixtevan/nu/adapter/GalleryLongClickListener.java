/*
 * Opens the on-device copy of a long-pressed gallery item in an external viewer. Items with a
 * local id of zero or less are ignored. For other items, the view id gives the item's index in
 * adapter.uploadedItems, MediaStore supplies its file path, and an ACTION_VIEW intent is launched
 * with request code 3.
 */
package mobi.ixtevan.nu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import mobi.ixtevan.nu.model3.MediaFile;

class GalleryLongClickListener implements View.OnLongClickListener {
	final GalleryAdapter3 adapter;
	private final MediaFile item;

	GalleryLongClickListener(GalleryAdapter3 adapter, MediaFile item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public boolean onLongClick(View v) {
		if (item.getLocalId() > 0) {
			// The id was set to the item's unfiltered index, so adapter.uploadedItems is indexed directly
			// rather than through the filter.
			int position = v.getId(); // Gets original position stored in the view's id
			// This local item shadows the field, so the id used in the query comes from
			// uploadedItems, not from the item this listener was built with.
			MediaFile item = (MediaFile) adapter.uploadedItems.get(position);
			Intent i = new Intent();
			i.setAction(android.content.Intent.ACTION_VIEW);

			String[] projection = { MediaStore.Images.Media.DATA };

			// The cast requires adapter.context to be an Activity, or this throws
			// ClassCastException.
			Cursor cursor = ((Activity) adapter.context).managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id = "
					+ item.getLocalId(), null, "_id");

			// When no MediaStore row matches the id, nothing is launched.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToPosition(0);

				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

				i.setDataAndType(Uri.fromFile(new File(path)), "image/*");
				((Activity) adapter.context).startActivityForResult(i, 3);
			}

		}
		// Returning true consumes every long press, including ignored ones.
		return true;
	}

}
