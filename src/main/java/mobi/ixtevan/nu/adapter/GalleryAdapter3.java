/*
 * Grid adapter for media files with sorting, a sync filter and multi-select. The item list, filter
 * state, selectedIds and inflater are inherited from GalleryAdapter. applyFilter fills
 * filteredIndexes with positions into uploadedItems, and the count, item, id and view methods map
 * grid positions through it whenever filterMode is not 0. Sorting and setItems reapply the filter
 * because those indexes no longer match once the list changes.
 */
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

/**
 * Lint's NewApi check is suppressed for this class. The setAlpha calls below are guarded by an
 * SDK_INT >= 11 test.
 */
@SuppressLint("NewApi")
public class GalleryAdapter3 extends GalleryAdapter {
	Drawable onDeviceIcon;	
	LinearLayout selectionBar;
	DisplayImageOptions displayOptions;
	
	public GalleryAdapter3(Context context, LinearLayout selectionBar) {
		super(context);
		onDeviceIcon = context.getResources().getDrawable(R.drawable.ondevice);
		this.selectionBar = selectionBar;
		// Shows a placeholder while loading, caches in memory and on disk, and decodes with
		// power-of-two sampling. It is attached to each thumbnail when its cell is inflated.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.build();
	}
	
	@Override
	public void sort(int type) {
		// Types 0 to 3 each pick one comparator. Any other value leaves the order as it is.
		switch(type) {
			case 0:
				Collections.sort(uploadedItems, new TimestampComparator2(this));
				break;			
	    	case 1:
	    		Collections.sort(uploadedItems, new NameComparator4(this));
				break;
			case 2:
				Collections.sort(uploadedItems, new SizeComparator3(this));
				break;
			case 3:
				Collections.sort(uploadedItems, new IdComparator5(this));
				break;
		}
        // Reapplied because filteredIndexes hold positions into uploadedItems, and the sort has
        // just moved the items.
        applyFilter(filterMode);
	}
	
	public void setItems(ArrayList items) {
		uploadedItems = items;
		applyFilter(filterMode);
		notifyDataSetChanged();
	}
	
	@Override
	public void applyFilter(int filterAction) {
		// 0 shows everything, 1 keeps items with getSynced() == 1, and 2 keeps those with 0. Other
		// values change nothing. Example: synced flags 1, 0, 1 under mode 1 give indexes 0, 2 and
		// a count of 2.
		switch(filterAction) {
	        case 0:
	        	filterMode = 0;
	        	filteredCount = uploadedItems.size();
	        	break;
	        case 1:
	        	filterMode = 1;
	        	filteredCount = 0;
	        	filteredIndexes = new ArrayList();
	        	for (int i=0; i< uploadedItems.size(); i++) {
	        		if (((MediaFile) uploadedItems.get(i)).getSynced() == 1) {
	        			filteredCount ++;
	        			filteredIndexes.add(i);
	        		}
	        	}
	        	break;
	        case 2:
	        	filterMode = 2;
	        	filteredCount = 0;
	        	filteredIndexes = new ArrayList();
	        	for (int i=0; i< uploadedItems.size(); i++) {
	        		if (((MediaFile) uploadedItems.get(i)).getSynced() == 0) {
	        			filteredCount ++;
	        			filteredIndexes.add(i);
	        		}
	        	}
	             break;
		}
	}

	@Override
	public int getCount() {
	    if (filterMode == 0)
	        return uploadedItems.size();
	    else
	        return filteredCount;
	}

	@Override	
	public Object getItem(int position) {
	    if (filterMode == 0)
	    	return (MediaFile) uploadedItems.get(position);
	    else 
	    	return (MediaFile) uploadedItems.get(((Integer) filteredIndexes.get(position)).intValue());
	}
	
	@Override	
	public long getItemId(int position) {
	    // Filtered ids are full-list indexes, so an item keeps the same id in every filter mode.
	    if (filterMode == 0)
	        return position;
	    else 
	    	return ((Integer) filteredIndexes.get(position)).intValue();
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
	    ViewHolder mHolder;
	    MediaFile item;
	    // Rows are inflated once and the holder is stored as the tag. GalleryItemClickListener2
	    // reads that tag through the thumbnail's parent.
	    if (row == null) {
	        mHolder = new ViewHolder();
	        row = inflater.inflate(R.layout.item_customgallery, null);
	        mHolder.thumbnail = (ImageViewLoading)row.findViewById(R.id.thumbImage);
	        mHolder.thumbnail.setDisplayOptions(displayOptions);
	        mHolder.checkMark = (ImageView)row.findViewById(R.id.itemUploadCheckbox);
	        mHolder.cloudIcon = (ImageView)row.findViewById(R.id.itemCloudIcon);
	        row.setTag(mHolder);
	    } else {
	        mHolder = (ViewHolder) row.getTag();
	    }
	    if (filterMode == 0) {
	    	item = (MediaFile) uploadedItems.get(position);
	    } else {
	    	item = (MediaFile) uploadedItems.get((Integer) filteredIndexes.get(position));
	    }
	    // when filtered, use the index in the full list as the view id
	    if (filterMode > 0) {	    	
	    	position = (Integer) filteredIndexes.get(position);
	    }
	    // Example: under a filter with indexes 2, 5, grid position 1 shows item 5, and both views
	    // get id 5.
	    mHolder.checkMark.setId(position);
	    mHolder.thumbnail.setId(position);
	    mHolder.thumbnail.setOnClickListener(new GalleryItemClickListener2(this, item));
	    mHolder.thumbnail.setOnLongClickListener(new GalleryLongClickListener(this, item));
	    // Both branches set all three styles, or a recycled cell would keep the previous item's
	    // check mark, dimming or border.
	    if (selectedIds.contains(item.getKey())) {
	        mHolder.checkMark.setVisibility(View.VISIBLE);
	        // View.setAlpha exists only from API 11, so older devices get just the check mark and
	        // the border.
	        if (Build.VERSION.SDK_INT >= 11)
	            mHolder.thumbnail.setAlpha(0.5F);
	        mHolder.thumbnail.setBackgroundResource(R.drawable.shape_customgalleryitem);
	    } else {
	        mHolder.checkMark.setVisibility(View.INVISIBLE);
	        if (Build.VERSION.SDK_INT >= 11)
	            mHolder.thumbnail.setAlpha(1.0F);
	        mHolder.thumbnail.setBackgroundResource(0);
	    }
	    // Synced 1 loads a file URI built from the title when it is non-empty, otherwise from the
	    // path. Others pass getPath() through unchanged.
	    if (item.getSynced() == 1) {
	    	if (item.getTitle() != null && item.getTitle().length() > 0) {
	    		String uri = "file:///" + item.getTitle();
	    		mHolder.thumbnail.loadImage(uri);
	    	} else {
	    		String uri = "file:///" + item.getPath();
	    		mHolder.thumbnail.loadImage(uri);
	    	}
	        mHolder.cloudIcon.setImageDrawable(onDeviceIcon);
	        mHolder.cloudIcon.setVisibility(View.VISIBLE);
	    } else {
	    	mHolder.thumbnail.loadImage(item.getPath());
	        // INVISIBLE rather than GONE keeps the icon's space in the cell.
	        mHolder.cloudIcon.setVisibility(View.INVISIBLE);
	    }
	    return row;
	}
}
