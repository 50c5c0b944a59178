/*
 * Lists devices held in a SparseArray, one row each with a platform icon and the device name.
 * Positions map to the array's index order through valueAt, and item ids are just those positions.
 * The three platform icons are loaded once in the constructor and shared by every row.
 */
package mobi.ixtevan.nu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model2.DeviceInfo;

public class DeviceListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Positions index this array by valueAt, not by key, so row n is the n-th entry in ascending
	 * key order.
	 */
	public SparseArray devices;
	private final Drawable iphoneIcon;
	private final Drawable ipadIcon;
	private final Drawable androidIcon;

	public DeviceListAdapter(Context context, SparseArray devices) {
		this.context = context;
		this.devices = devices;
		
		androidIcon = context.getResources().getDrawable(R.drawable.platform_android);
		iphoneIcon = context.getResources().getDrawable(R.drawable.platform_iphone);
		ipadIcon = context.getResources().getDrawable(R.drawable.platform_ipad);
			
	}

	public DeviceInfo getDeviceAt(int position) {
		return (DeviceInfo) devices.valueAt(position);
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return getDeviceAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(final int positionInList, View row,
			ViewGroup parent) {
		
		View rowView = row;
		
		// Reuses a recycled row when given one; otherwise inflates a new one with no parent.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.item_device_row, null);
		}
		
		final DeviceInfo item = (DeviceInfo) devices.valueAt(positionInList);
		
		// Matching ignores case: "iPhone" lowercases to "iphone". Any other platform leaves icon
		// null, which clears the image on a recycled row.
		String name = item.getPlatform().toLowerCase();
		Drawable icon = null;
		
		if (name.equals("android")) {
			icon = androidIcon;
		}else if (name.equals("iphone")) {
			icon = iphoneIcon;
		}else if (name.equals("ipad")) {
			icon = ipadIcon;
		}
		
		ImageView ivIcon = (ImageView) rowView.findViewById(R.id.IVPlatform);
		ivIcon.setImageDrawable(icon);
		
		TextView tvTitle = (TextView) rowView.findViewById(R.id.title);
		// The row title shows the device name, not the platform.
		tvTitle.setText(item.getDeviceName());
		
		tvTitle.setVisibility(View.VISIBLE);
		
		return rowView;
	}
}
