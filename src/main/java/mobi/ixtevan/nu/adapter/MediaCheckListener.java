/*
 * Keeps one grid checkbox and the adapter's shared selectedIds set in step for one MediaFile.
 * Whether the id is already in the set decides the outcome, not the checked argument: a present id
 * is removed and the box cleared; otherwise the id is added and the box checked.
 */
package mobi.ixtevan.nu.adapter;

import android.widget.CompoundButton;

import mobi.ixtevan.nu.model3.MediaFile;

class MediaCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MediaGridAdapter adapter;	 
	private final MediaFile media;
	
	MediaCheckListener(MediaGridAdapter a, MediaFile m) {		
		adapter = a;
		media = m;		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {	
		if (adapter.selectedIds.contains(media.getId()))	    
	    {
	    	button.setChecked(false);
	    	adapter.selectedIds.remove(media.getId());	    	
	    }
	    else
	    {
	    	button.setChecked(true);
	    	adapter.selectedIds.add(media.getId());
	    }
		
	}	
	
}
