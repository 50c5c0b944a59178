package mobi.ixtevan.nu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fendatra.util.ui.ImageViewLoading;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model3.MediaFile;

@SuppressLint("NewApi")
public class GalleryAdapter4 extends GalleryAdapter2 {
	Drawable onDeviceIcon = null;
	LinearLayout container;
	DisplayImageOptions displayOptions;

	public GalleryAdapter4(Context context, LinearLayout container) {
		super(context);
		onDeviceIcon = context.getResources().getDrawable(R.drawable.ondevice);
		this.container = container;
		// Built once and shared by every thumbnail this adapter binds.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	}

	/**
	 * 0 is getSyncTimestamp descending, 1 name, 2 size, 3 server id. Any other value leaves the
	 * order unchanged.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void sortBy(int sortOrder) {
		switch (sortOrder) {
		case 0:
			Collections.sort(items, new TimeComparator(this));
			break;
		case 1:
			Collections.sort(items, new NameComparator(this));
			break;
		case 2:
			Collections.sort(items, new NumericComparator(this));
			break;
		case 3:
			Collections.sort(items, new IdComparator(this));
			break;
		}
		// Re-set the current filtermode to update filter
		setFilter(filterMode);
	}

	/**
	 * filteredPositions holds indices into items, so it must be rebuilt after items is reordered
	 * or changed. An unknown mode leaves the current filter as it is.
	 */
	@Override
	public void setFilter(int filterMode) {
		switch (filterMode) {
		// Mode 0 does not rebuild filteredPositions. getCount, getItem and getItemId then index
		// items directly.
		case 0: // All items
			this.filterMode = 0;
			filteredCount = items.size();
			break;
		case 1: // Synced items
			this.filterMode = 1;
			filteredCount = 0;
			filteredPositions = new ArrayList<Integer>();
			for (int i = 0; i < items.size(); i++) {
				MediaFile tempItem = (MediaFile) items.get(i);
				// Only synced == 1 counts here and only 0 in mode 2, so any other value appears
				// only in mode 0.
				if (tempItem.getSynced() == 1) {
					filteredCount++;
					filteredPositions.add(i);
				}
			}
			break;
		case 2: // Unsynced items
			this.filterMode = 2;
			filteredCount = 0;
			filteredPositions = new ArrayList<Integer>();
			for (int i = 0; i < items.size(); i++) {
				MediaFile tempItem = (MediaFile) items.get(i);
				if (tempItem.getSynced() == 0) {
					filteredCount++;
					filteredPositions.add(i);
				}
			}
			break;
		}
	}

	/**
	 * Returns the number of items after filtering
	 */
	@Override
	public int getCount() {
		return filterMode == 0 ? items.size() : filteredCount;
	}

	/**
	 * Returns the item at the given position after filtering
	 */
	@Override
	public Object getItem(int position) {
		// In modes 1 and 2, position is mapped through filteredPositions. For example, with
		// filteredPositions [2, 5], position 1 returns items[5].
		return filterMode == 0 ? (MediaFile) items.get(position) : (MediaFile) items.get(((Integer) filteredPositions.get(position)).intValue());
	}

	/**
	 * Returns the position of the original image in the unfiltered arrayList
	 */
	@Override
	public long getItemId(int position) {
		// holds true position of the image in items
		return filterMode == 0 ? position : ((Integer) filteredPositions.get(position)).intValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds the grid cell for the given position
		ViewHolder holder = null;
		// Only a freshly inflated view is set up here. A recycled one already has its holder and
		// display options.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflate a view item from layout file and store a reference to each view's child item inside the holder object
			convertView = inflater.inflate(R.layout.item_customgallery, null);
			// Get reference to the thumbnail from the view item
			holder.thumbnail = (ImageViewLoading) convertView.findViewById(R.id.thumbImage);
			holder.thumbnail.setDisplayOptions(displayOptions);

			// Get reference to the selection indicator from the view item
			holder.checkMark = (ImageView) convertView.findViewById(R.id.itemUploadCheckbox);
			// Get reference to the cloud indicator from the view item
			holder.cloudIcon = (ImageView) convertView.findViewById(R.id.itemCloudIcon);
			// Attach holder to the view item
			convertView.setTag(holder);
		} else {
			// Onced recycled retrieve the holder attached to the view item
			holder = (ViewHolder) convertView.getTag();
		}

		// Look up the item shown at this position
		MediaFile thisImage = null;
		if (filterMode == 0)
			// items not filtered, the current position is the correct object
			thisImage = (MediaFile) items.get(position);
		else
			// items filtered, the unfiltered position is stored in the filteredPositions list
			thisImage = (MediaFile) items.get((Integer) filteredPositions.get(position));

		// Map the position back to the unfiltered list
		if (filterMode > 0)
			position = ((Integer) filteredPositions.get(position)).intValue();
		// View ids carry the unfiltered index, so listeners can read back the item's position in
		// items.
		holder.checkMark.setId(position); // Save the original position of the image so we can get it when its selected
		holder.thumbnail.setId(position); // Save the original position of the image so we can get it when its selected
		ImageView videoPlayIcon = (ImageView) convertView.findViewById(R.id.itemVideoPlayIcon);

		videoPlayIcon.setVisibility(View.VISIBLE);

		// Listeners are replaced on every bind, so a recycled cell does not act on the item it
		// showed before.
		holder.thumbnail.setOnClickListener(new SelectionToggleListener(this, thisImage));
		holder.thumbnail.setOnLongClickListener(new VideoOpenListener(this, thisImage));
		holder.thumbnail.loadImage(thisImage.getPath());

		// Selection is looked up by server id, so it follows the item through sorting and
		// filtering.
		if (selectedIds.contains(thisImage.getServerId())) {
			// View.setAlpha requires API 11
			if (Build.VERSION.SDK_INT >= 11)
				holder.thumbnail.setAlpha(0.5f);
			holder.checkMark.setVisibility(View.VISIBLE);
			holder.thumbnail.setBackgroundResource(R.drawable.shape_customgalleryitem);

		} else {
			// View.setAlpha requires API 11
			if (Build.VERSION.SDK_INT >= 11)
				holder.thumbnail.setAlpha(1f);
			holder.checkMark.setVisibility(View.INVISIBLE);
			// Clears the selection background a recycled cell may still have.
			holder.thumbnail.setBackgroundResource(0);

		}
		// The device icon is loaded once in the constructor and reused for every synced cell.
		if (thisImage.getSynced() == 1) {
			holder.cloudIcon.setImageDrawable(onDeviceIcon);
			holder.cloudIcon.setVisibility(View.VISIBLE);
		} else {
			holder.cloudIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;

	}

}
