/*
 * Adapter for a fixed array of videos, where each row shows a MediaStore micro thumbnail, the name
 * and a checkbox. Selection lives in the HashSet of ids passed in by the caller, which
 * ItemCheckedListener edits in place, so the caller sees selections directly. A row tap flips the
 * checkbox through RowClickListener2.
 */
package mobi.ixtevan.nu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model3.MediaFile;

public class VideoGridAdapter extends BaseAdapter {
	public MediaFile[] items;
	private Context context;
	public HashSet selectedIds;
	
	public VideoGridAdapter(Context context, MediaFile[] items, HashSet selectedIds) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		MediaFile item = items[position];
		View row = convertView;
		// Rows are reused without a holder, so the three child views are looked up again on every
		// bind.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.item_media_row, null);
		}
		TextView title = (TextView) row.findViewById(R.id.title);
		ImageView thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
		CheckBox checkBox = (CheckBox) row.findViewById(R.id.itemCheckBox);
		// Listeners are replaced on each bind so a reused row acts on its current item.
		checkBox.setOnCheckedChangeListener(new ItemCheckedListener(this, item));
		row.setOnClickListener(new RowClickListener2(this));
		
		// The thumbnail is fetched by the item's id on every bind, on the calling thread.
		Bitmap bmp = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), item.getId(), MediaStore.Video.Thumbnails.MICRO_KIND, null);
		thumbnail.setImageBitmap(bmp);
		title.setText(item.getName()+"");
		title.setVisibility(View.VISIBLE);
		return row;
	}
	
}
