/*
 * Shows media files as a grid of thumbnails that can be narrowed to synced or unsynced files.
 * setItems and sortBy rebuild or reorder the items list, and both end with setFilter, because
 * filteredPositions stores indexes into items that any change to the list would leave stale.
 * getCount, getItem, getItemId and getView read through filteredPositions whenever filterMode is
 * not 0. Selection is kept in selectedIds by MediaFile id, and getView redraws the check mark and
 * dimming from it on every bind.
 */
package mobi.ixtevan.nu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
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
public class GalleryAdapter2 extends BaseAdapter {
    
    public ArrayList items = new ArrayList();
    /**
     * Indexes into items that pass the current filter, in items order; not read while filterMode
     * is 0.
     */
    public ArrayList filteredPositions = new ArrayList();
	/**
	 * 0 shows all files, 1 only files with getSynced() == 1, and 2 only those with getSynced() ==
	 * 0.
	 */
	public int filterMode = 0;
	public int filteredCount = 0;
    public HashSet selectedIds = new HashSet();
	protected LayoutInflater inflater;
	protected Context context;
    /**
     * Thumbnails show the placeholder while loading, are cached in memory and on disk, and are
     * downsampled by a power of two.
     */
    DisplayImageOptions imageOptions;


    public GalleryAdapter2(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageOptions = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.placeholder)
                		.cacheInMemory(true)
                		.cacheOnDisk(true)
                		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                		.build();
    }

	public void sortBy(final int sort){
		switch(sort){
			case 0: 
	        	Collections.sort(items, new DateComparator(this));
	        	break; 
			case 1: 
	        	Collections.sort(items, new NameComparator3(this));
	        	break;
			case 2: 
	        	Collections.sort(items, new SizeComparator2(this));
	        	break;
			case 3: 
	        	Collections.sort(items, new IdComparator4(this));
	        	break;
		}
        // Sorting moves files to new indexes, so filteredPositions is rebuilt here. sortBy itself
        // does not call notifyDataSetChanged, and a value outside 0 to 3 leaves the order as is.
        setFilter(filterMode);
	}
	
	/**
	 * Entries whose getDuplicate is true are skipped. Every value must be a MediaFile. The
	 * current filter is applied to the new items.
	 */
	public void setItems(SparseArray items) {
        this.items = new ArrayList();
        MediaFile mediaFile;
        for (int i=0;i<items.size();i++) {
        	// SparseArray.valueAt walks keys in ascending order, so items follow key order until a
        	// sort.
        	if(((SyncItem) items.valueAt(i)).getDuplicate() == false){
        		mediaFile = (MediaFile) items.valueAt(i);
        		this.items.add(mediaFile);
        	}
        }
        setFilter(filterMode);
        this.notifyDataSetChanged();
	}

	

	  /**
	   * A mode other than 0, 1 or 2 changes nothing. Example: synced flags 1, 0, 1 under mode 1
	   * give filteredPositions 0 and 2 and a count of 2, and getItem(1) returns the third file.
	   */
	  public void setFilter(int mode){
		  	switch(mode){
		  		case 2: 
		  			filterMode = 2;
		  			filteredCount = 0;
		  			filteredPositions = new ArrayList();
		  			for(int i=0; i<items.size(); i++){
		  				if(((MediaFile)items.get(i)).getSynced() == 0){
		  					filteredCount++;
		  					filteredPositions.add(i);
		  				}
		  			}
		  			break;
		  		case 1: 
		  			filterMode = 1;
		  			filteredCount = 0;
		  			filteredPositions = new ArrayList();
		  			for(int i=0; i<items.size(); i++){
		  				if(((MediaFile)items.get(i)).getSynced() == 1){
		  					filteredCount++;
		  					filteredPositions.add(i);
		  				}
		  			}
		  			break;
		  		// filteredPositions is left as it was, since mode 0 reads items directly.
		  		case 0:
		  			filterMode = 0;
		  			filteredCount = items.size();
		  			break;
		  	}
	  }



    @Override
    public int getCount() {
    	if(filterMode==0)
    		return items.size();
    	else
    		return filteredCount;
    }

    @Override
    public Object getItem(int position) {
    	if(filterMode==0)
    		return items.get(position);
    	else
    		return items.get((Integer) filteredPositions.get(position));
    }

    @Override
    public long getItemId(int position) {
    	// With a filter on, the id is the file's index in items rather than its list position, so
    	// it stays the same when the filter changes.
    	if(filterMode==0)
    		return position;
    	else
    		return (Integer) filteredPositions.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_customgallery, null);
            holder.thumbnail = (ImageViewLoading)convertView.findViewById(R.id.thumbImage);
            holder.checkMark = (ImageView)convertView.findViewById(R.id.itemUploadCheckbox);
            holder.cloudIcon = (ImageView)convertView.findViewById(R.id.itemCloudIcon);
            holder.thumbnail.setDisplayOptions(imageOptions);

            convertView.setTag(holder);
        }
        else {
            // recycle existing view
            holder = (ViewHolder)convertView.getTag();
        }

        final MediaFile mediaFile;
    	if(filterMode==0)
    		mediaFile = (MediaFile) items.get(position);
    	else
    		mediaFile = (MediaFile) items.get((Integer) filteredPositions.get(position));
    	
        int id = position;
    	
    	if(filterMode>0){
    		id = (Integer) filteredPositions.get(position);
    	} 
    	
        // Both views take the file's items index as their id, the same value getItemId returns.
        holder.checkMark.setId(id);
        holder.thumbnail.setId(id);
        // Clears a recycled view's old image before the new one is set.
        holder.thumbnail.setImageResource(R.drawable.placeholder);
        View videoIcon = convertView.findViewById(R.id.itemVideoPlayIcon);
        videoIcon.setVisibility(View.VISIBLE);

        holder.thumbnail.setOnClickListener(new SelectionClickListener(this, mediaFile));
        holder.thumbnail.setOnLongClickListener(new VideoLongClickListener(this));

        // The title is parsed as the image URI; a null or empty title leaves the placeholder
        // showing.
        if(mediaFile.getTitle()!=null && mediaFile.getTitle().length()>0){
            holder.thumbnail.setImageURI(Uri.parse(mediaFile.getTitle()));
        }
                
        // selectedIds holds MediaFile ids, not positions, so a selection survives sorting and
        // filtering.
        if(selectedIds.contains(mediaFile.getId())) {
        	holder.checkMark.setVisibility(View.VISIBLE);
            // View.setAlpha(float) exists only from API 11, so older devices skip the dimming.
            if (Build.VERSION.SDK_INT >= 11)
                holder.thumbnail.setAlpha(0.5f);
        	holder.thumbnail.setBackgroundResource(R.drawable.shape_customgalleryitem);
        }
        else {
            holder.checkMark.setVisibility(View.INVISIBLE);
            if (Build.VERSION.SDK_INT >= 11)
                holder.thumbnail.setAlpha(1f);
        	holder.thumbnail.setBackgroundResource(0);
        }
        if (mediaFile.getSynced() == 1){
        	holder.cloudIcon.setVisibility(View.VISIBLE);
        } else {
        	holder.cloudIcon.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }
    
}
