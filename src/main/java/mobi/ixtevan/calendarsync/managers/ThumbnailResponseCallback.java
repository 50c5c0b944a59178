/*
 * Applies a thumbnails response to the owner's items. Each server id in the returned map that the
 * owner holds in itemsByServerId gets the returned string as its path; ids the owner does not hold
 * are skipped.
 */
package mobi.ixtevan.calendarsync.managers;

import android.util.SparseArray;

import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.ContentThumbnailsResponse;
import mobi.ixtevan.nu.model3.MediaFile;
import mobi.ixtevan.nu.model3.SyncItem;

class ThumbnailResponseCallback extends RequestCallback {
	
	final ImageThumbnailsTask parentTask;
	
	ThumbnailResponseCallback(ImageThumbnailsTask parent, boolean synchronous){
		super(synchronous);
		parentTask = parent;
	}
	
	@Override
	public void onResult(Object result) {
		super.onResult(result);
		final SparseArray<String> map = ((ContentThumbnailsResponse)result).thumbnails;
		for(int i = 0; i < map.size(); i++){
			SyncItem item = (SyncItem) parentTask.owner.itemsByServerId.get(map.keyAt(i));
			if(item != null)
				((MediaFile) item).setPath(map.get(((MediaFile) item).getServerId()));
		}
	}
}
