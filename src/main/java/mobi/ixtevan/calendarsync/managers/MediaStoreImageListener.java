/*
 * Completes one received file's entry after the media scanner has indexed it. The scanned path is
 * looked up in MediaStore. Its row and the server-side fields of the item the file was paired with
 * are joined into a new MediaFile, which is put into the owning ImageSyncManager's maps. Every
 * call counts down the shared latch once, whether it succeeds or fails, so the await in
 * receiveItems can finish.
 */
package mobi.ixtevan.calendarsync.managers;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.concurrent.CountDownLatch;

import mobi.ixtevan.nu.model3.MediaFile;
import mobi.ixtevan.nu.model3.SyncItem;
import mobi.ixtevan.nu.util.ScanCallback;

class MediaStoreImageListener implements ScanCallback {

	
	private final CountDownLatch latch;
	final ImageSyncManager owner;
	
	MediaStoreImageListener(ImageSyncManager owner, CountDownLatch latch){
		this.owner = owner;
		this.latch = latch;
	}
	
	@Override
	public void onFileScanned(String path, SyncItem item) {
		String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME};
		
		int id, date_added, date_modified, imagesize;
    	String displayName, src;

		// The query matches the exact file path, and only the first row is used.
		// Try-with-resources closes the cursor on both paths.
		try(Cursor imagecursor = owner.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA+" = ?", new String[] { path }, MediaStore.Images.Media._ID)){
			
			owner.logMessage("image cursor count is " + imagecursor.getCount() + "  image cursor column count is : " + imagecursor.getColumnCount());
			
	    	int idIndex = imagecursor.getColumnIndex(MediaStore.Images.Media._ID);
	    	int dateAddIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
	    	int dateModifyIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
	    	int imagesizeColumn = imagecursor.getColumnIndex(MediaStore.Images.Media.SIZE);
	    	int displayNameColumn = imagecursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
	    	int sourceColumn = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
	    	
	    	// With no matching row, moveToFirst returns false and the reads below throw, which
	    	// falls through to the catch.
	    	imagecursor.moveToFirst();
	    	MediaFile mediafile = new MediaFile();
	    	  	
	        	id = imagecursor.getInt(idIndex);
	        	date_added = imagecursor.getInt(dateAddIndex);
	        	date_modified = imagecursor.getInt(dateModifyIndex);
	        	imagesize = imagecursor.getInt(imagesizeColumn);
	        	displayName = imagecursor.getString(displayNameColumn);
	        	src = imagecursor.getString(sourceColumn);
	        	
	        	mediafile.setLocalId(id);
	        	mediafile.setCreationDate(date_added);
	        	mediafile.setModifiedDate(date_modified);
	        	mediafile.setSize(imagesize);
	        	mediafile.setHashSize(imagesize);
	        	mediafile.setPath(src);
	        	mediafile.setName(displayName);
	        	// The local columns come from MediaStore, while the sync timestamp, server id and
	        	// synced state carry over from the paired item.
	        	mediafile.setSyncTimestamp(item.getSyncTimestamp());
	        	mediafile.setServerId(item.getServerId());
	        	mediafile.setSynced(item.getSynced());
	        		        	
	        	owner.logMessage("id "+ id +" adddate "+ date_added +" modifieddate "+ date_modified +" imagesize "+ imagesize +" displayname "+ displayName);
	        	
	        	owner.itemsByLocalId.put(mediafile.getLocalId(), mediafile);
	      	
	        	// The item is indexed by server id only when synced is 1. It always goes into
	        	// itemsToUpdate, which receiveItems uploads once the latch opens.
	        	if(mediafile.getSynced() == 1)
	        		owner.itemsByServerId.put(mediafile.getServerId(), mediafile);
	        	
	        	owner.itemsToUpdate.put(mediafile.getLocalId(), mediafile);
	        
	        latch.countDown();
		}
			
		catch(Exception e){
			// Counting down on failure as well keeps receiveItems from waiting forever on a file
			// that could not be read back.
			latch.countDown();
			e.printStackTrace();
		}
	}
}
