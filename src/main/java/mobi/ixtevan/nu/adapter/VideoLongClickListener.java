/*
 * On long press, finds the pressed video through the view's id, which indexes GalleryAdapter2's
 * items. It asks MediaStore for the video's file path and opens the file in a video viewer.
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

class VideoLongClickListener implements View.OnLongClickListener {
	final GalleryAdapter2 adapter;
	VideoLongClickListener(GalleryAdapter2 a) {
	    adapter = a;
	}
	@Override
	public boolean onLongClick(View v) {
	    int id = v.getId();
	    MediaFile item = (MediaFile) adapter.items.get(id);
	    Intent intent = new Intent();
	    intent.setAction(Intent.ACTION_VIEW);			
	    String[] projection = new String[]{
			    MediaStore.Video.Media.DATA
			};
	    // The adapter's context must be an Activity, because both the query and the launch cast to
	    // it. Only the DATA column of the row with the matching _ID is read.
	    Cursor c = ((Activity)adapter.context).managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media._ID + " = " + item.getId(), null, MediaStore.Video.Media._ID);
		if (c != null && c.getCount() > 0) {
			c.moveToPosition(0);
			String videoPath = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
			intent.setDataAndType(Uri.fromFile(new File(videoPath)), "video/*");
			((Activity)adapter.context).startActivityForResult(intent, 3);
		}
	    // Returns true whether or not a row matched, so the long press is consumed.
	    return true;
	}
}
