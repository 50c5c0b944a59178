/*
 * Shows media files as a thumbnail grid that can be sorted, filtered by sync state and
 * multi-selected. uploadedItems holds the full list; when filterMode is 1 or 2, filteredIndexes
 * maps each visible position to an index in that list, and getCount, getItem, getItemId and
 * getView all read through that map. Selection lives in selectedIds, keyed by media id, and
 * GalleryItemClickListener toggles it on a thumbnail tap. Sorting and setItems both reapply the
 * current filter because reordering or replacing uploadedItems changes which positions the stored
 * indexes point to.
 */
package mobi.ixtevan.nu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fendatra.util.ui.ImageViewLoading;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model3.MediaFile;
import mobi.ixtevan.nu.model3.SyncItem;

@SuppressLint("NewApi")
public class GalleryAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;

    public ArrayList<MediaFile> uploadedItems = new ArrayList<MediaFile>();
    /**
     * Holds Integer positions into uploadedItems; it is rebuilt only for filter modes 1 and 2 and
     * not read in mode 0.
     */
    public ArrayList filteredIndexes = new ArrayList();

    /**
     * 0 shows all items, 1 only synced items, 2 only unsynced ones.
     */
    public int filterMode = 0;
    public int filteredCount = 0;
	public HashSet selectedIds = new HashSet();
	DisplayImageOptions imageOptions; 
	
	public GalleryAdapter(Context context) {
		
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Every thumbnail shares these options: a placeholder while loading, memory and disk
        // caching, and power-of-two downsampling.
        imageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.placeholder)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .build();
	}
	
	/**
	 * Function 0 orders by timestamp, 1 by name, 2 by size, 3 by id; any other value keeps the
	 * order but still reapplies the filter.
	 */
	public void sort(int function) {
		switch (function) {
		case 0:
			Collections.sort(uploadedItems, new TimestampComparator(this));
			break;
		case 1:
			Collections.sort(uploadedItems, new NameComparator2(this));
			break;
		case 2:
			Collections.sort(uploadedItems, new SizeComparator(this));
			break;
		case 3:
			Collections.sort(uploadedItems, new IdComparator3(this));
			break;
		default:
			break;
		}
		applyFilter(filterMode);
	}
	
	/**
	 * Rebuilds the list from scratch in the SparseArray's key order, skipping items flagged
	 * duplicate, and reapplies the filter to it.
	 */
	public void setItems(SparseArray items){
		
		uploadedItems = new ArrayList<MediaFile>();
		for (int i = 0; i < items.size(); i++) {
			if (!((SyncItem)items.valueAt(i)).getDuplicate())
				uploadedItems.add((MediaFile)items.valueAt(i));
		}
		applyFilter(filterMode);
		notifyDataSetChanged();
	}	
	
	/**
	 * Example: synced flags [1, 0, 1] with filter 1 give filteredIndexes [0, 2] and filteredCount
	 * 2, so visible position 1 is uploadedItems.get(2). An unknown filter changes nothing.
	 */
	public void applyFilter(int filter) {
		switch (filter) {
			case 0:
				filterMode = 0;
				filteredCount = uploadedItems.size();
				break;
			case 1:
				filterMode = 1;
				filteredCount = 0;
				filteredIndexes = new ArrayList();
				for (int i = 0; i < uploadedItems.size(); i++) {
					if (((MediaFile)uploadedItems.get(i)).getSynced() == 1) {
						filteredCount+=1;
						filteredIndexes.add(i);
					}
				}
				break;
			case 2:
				filterMode = 2;
				filteredCount = 0;
				filteredIndexes = new ArrayList();
				for (int i = 0; i < uploadedItems.size(); i++) {
					if (((MediaFile)uploadedItems.get(i)).getSynced() == 0) {
						filteredCount+=1;
						filteredIndexes.add(i);
					}
				}
				break;
			default:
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
	public Object getItem(int i) {
		if (filterMode == 0)
			return (MediaFile)uploadedItems.get(i);
		else
			return (MediaFile)uploadedItems.get((int)filteredIndexes.get(i));
	}

	@Override
	public long getItemId(int i) {
		// In filtered modes the id is the item's index in uploadedItems, so it names the item's
		// place in the full list rather than its visible position.
		if (filterMode == 0)
			return i;
		else
			return (int)filteredIndexes.get(i);
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		
		ViewHolder holder;
		
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_customgallery, null);
			holder.thumbnail = (ImageViewLoading) view.findViewById(R.id.thumbImage);
			holder.checkMark = (ImageView) view.findViewById(R.id.itemUploadCheckbox);
			holder.cloudIcon = (ImageView) view.findViewById(R.id.itemCloudIcon);
			holder.thumbnail.setDisplayOptions(imageOptions);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		MediaFile item;
		
		if (filterMode == 0) 
			item = (MediaFile)uploadedItems.get(index);
		else
			item = (MediaFile)uploadedItems.get((int)filteredIndexes.get(index));
		
		// From here index is the position in the full list, and both views take it as their id.
		if (filterMode > 0) index = (int)filteredIndexes.get(index);
		
		holder.checkMark.setId(index);
		holder.thumbnail.setId(index);
		holder.thumbnail.setOnClickListener(new GalleryItemClickListener(this, item));
		holder.thumbnail.setOnLongClickListener(new MediaLongClickListener(this));

		String imageUrl;
		// A non-empty title is preferred over the path as the file to load.
		if (item.getTitle() != null && item.getTitle().length() > 0)
			imageUrl = "file:///" + item.getTitle();
		else
			imageUrl = "file:///" + item.getPath();
		holder.thumbnail.loadImage(imageUrl);

		// Selected items get the check mark, half alpha and the highlight background; the alpha
		// call needs API 11.
		if (selectedIds.contains(item.getId())) { 
			holder.checkMark.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= 11)
				holder.thumbnail.setAlpha(0.5f);
			holder.thumbnail.setBackgroundResource(R.drawable.shape_customgalleryitem);
		}else {
			holder.checkMark.setVisibility(View.INVISIBLE);
			if (Build.VERSION.SDK_INT >= 11)
				holder.thumbnail.setAlpha(1.0f);
			holder.thumbnail.setBackgroundResource(0);
		}
		
		if (item.getSynced() == 1) {
			holder.cloudIcon.setVisibility(View.VISIBLE);
		}else{
			holder.cloudIcon.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}
}
