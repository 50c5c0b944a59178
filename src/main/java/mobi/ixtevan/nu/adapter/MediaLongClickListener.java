package mobi.ixtevan.nu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import mobi.ixtevan.nu.model3.MediaFile;

class MediaLongClickListener implements View.OnLongClickListener {
	final GalleryAdapter adapter;

	MediaLongClickListener(GalleryAdapter adapter) {
		
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		int position = v.getId();
		
		MediaFile item = (MediaFile) adapter.uploadedItems.get(position);
		
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		
		String[] filePathColumn = {MediaStore.Images.Media.DATA};
		// managedQuery hands the cursor's lifetime to the activity, so it is not closed here.
		Cursor imageCursor = ((Activity)adapter.context).managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, 
					MediaStore.Images.Media._ID + " = " + item.getId() , null, MediaStore.Images.Media._ID);
		
		if (imageCursor != null && imageCursor.getCount() > 0) {	
			imageCursor.moveToPosition(0);
			int fileColumn = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			String imagePath = imageCursor.getString(fileColumn);
			
			File imageFile = new File(imagePath);
	    	Uri uri = Uri.fromFile(imageFile);
			intent.setDataAndType(uri, "image/*");
			((Activity)adapter.context).startActivityForResult(intent, 3);
		}
		
		return true;
	}

}
