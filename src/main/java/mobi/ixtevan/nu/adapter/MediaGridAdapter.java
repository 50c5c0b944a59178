/*
 * Lists MediaFile items in a grid, one row per file with a name, a thumbnail and a checkbox tied
 * to the shared selectedIds set. For each row, getView asks the media store for a thumbnail path
 * matching the file's path and shows it. It then has ImageViewLoading load the file itself. A tap
 * on the row flips its checkbox through ToggleCheckClickListener, and MediaCheckListener handles
 * the resulting change.
 */
package mobi.ixtevan.nu.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fendatra.util.ui.ImageViewLoading;

import java.util.HashSet;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model3.MediaFile;

public class MediaGridAdapter extends BaseAdapter {
	private Context context;
	private boolean useThumbnailUri;	
	/**
	 * Ids of checked files. The set is passed in by the caller and changed in place by
	 * MediaCheckListener, so the caller holding the same set sees every selection.
	 */
	public HashSet selectedIds;
	/**
	 * Columns of the thumbnail query: index 0 is the id and index 1 the file path, which becomes
	 * the thumbnail URI.
	 */
	private static final String[] projection 
							  = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};

	public MediaFile[] items;
	
	public MediaGridAdapter(Context context, MediaFile[] items, HashSet selectedIds) {
		this.context = context;
		this.items = items;
		this.selectedIds = selectedIds;
	}

	public MediaFile getItemAt(int position) {
		return items[position];
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		
		MediaFile item = items[position];

		if (v == null) {
			LayoutInflater parentInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = parentInflater.inflate(R.layout.item_media_row, null);
		}

		TextView label = (TextView)v.findViewById(R.id.title);
	    ImageViewLoading imageView = (ImageViewLoading)v.findViewById(R.id.thumbnail);
	    
	    CheckBox itemCheckBox = (CheckBox)v.findViewById(R.id.itemCheckBox);
	    // New listeners are attached on every call, replacing those on a recycled view, so each
	    // row acts on its current item.
	    itemCheckBox.setOnCheckedChangeListener(new MediaCheckListener(this, item));
	    v.setOnClickListener(new ToggleCheckClickListener(this));
	    

        Uri contentUri = MediaStore.Images.Thumbnails.getContentUri("external");
        ContentResolver contentResolver = ((Activity)context).getContentResolver();	          
        // Finds thumbnails whose image id belongs to an image stored under exactly this file path;
        // the path is bound as a selection argument, not spliced into the text.
        Cursor imageCursor = contentResolver.query(contentUri, projection, 
        		MediaStore.Images.Thumbnails.IMAGE_ID + " In " 
        		+ "( select _id from images where "
        		+ MediaStore.Images.ImageColumns.DATA + " = ?)", 
        		new String[] { item.getPath() } , null);        		
        
        String thumbnailUri = "";
        
        // Only the first matching row is used, and the cursor is closed whether or not a row was
        // found.
        if (imageCursor != null && imageCursor.moveToFirst()) {
        	thumbnailUri = imageCursor.getString(1);
        }
        if (imageCursor != null)
        	imageCursor.close();
        
        imageView.setImageURI(Uri.parse(thumbnailUri));
        
		if (useThumbnailUri)
			imageView.loadImage(item.getPath());
		else
			imageView.loadImage("file:///" + item.getPath());

		
		label.setText(String.valueOf(item.getName()));

		label.setVisibility(View.VISIBLE);

		return v;
	}

}
