/*
 * Syncs the device's photos with the cloud and with a peer over a socket, using SyncTaskManager's
 * shared maps, sets and streams. Device rows come from MediaStore, and a table of thumbnail paths
 * is built first so each row's item can carry its path. Cloud transfers are queued as tasks, and
 * their addresses are requested from CloudApi in one call per batch. Socket sync sends or receives
 * files one at a time in a line-based handshake. Received files are rescanned into MediaStore
 * through MediaStoreImageListener before the collected items go to the cloud. One shared instance
 * is kept until clearSyncFiles drops it.
 */
package mobi.ixtevan.calendarsync.managers;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.SparseArray;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.managers.sync.DeferredTask;
import mobi.ixtevan.nu.managers.sync.MediaDownloadTask;
import mobi.ixtevan.nu.managers.sync.TransferJob;
import mobi.ixtevan.nu.model.FileInfoResponse;
import mobi.ixtevan.nu.model2.ContentItem;
import mobi.ixtevan.nu.model3.MediaFile;
import mobi.ixtevan.nu.model3.SyncItem;
import mobi.ixtevan.nu.util.MediaScanClient;

public class ImageSyncManager extends SyncTaskManager {
	private static SyncTaskManager sInstance;
    /**
     * Maps image id to thumbnail file path and is rebuilt by each queryDeviceItems call. While it
     * is still null, itemFromCursor sets no title.
     */
    private SparseArray thumbnailPaths;
	protected String folderName = "NuImages";
	/**
	 * Counts the files received in the current receiveItems run and picks the pending item paired
	 * with each one; it is reset to 0 at the start of each run.
	 */
	int uploadIndex = 0;
	// The photo screens' select-all states (phone grid, cloud grid).
	public boolean allDeviceSelected = false;
	public boolean allCloudSelected = false;
	

	public ImageSyncManager(Context context) {
		super(context, 1);
	}

	/**
	 * The instance is built lazily on the first call. Later calls return the same object whatever
	 * context they pass, until clearSyncFiles sets it back to null.
	 */
	public static SyncTaskManager getInstance(Context context) {
		
		if(sInstance == null)
			sInstance = new ImageSyncManager(context); 
		
		return sInstance;
	}

	@Override
	protected void startInboxSync() {
		
		// Each extra becomes a shared download tied to its message id. The sizes are summed so the
		// start notice covers the whole batch; for example, files of 300 and 500 bytes give 800.
		// The binder starts only after every task is queued.
		if(extraList.size() > 0){
			
			int size = 0;
			
			for(int i = 0; i < extraList.size() ; i++){
				
				MediaFile mFile = new MediaFile();
				ContentItem vFile = (ContentItem)extras.get(extraList.get(i));
				
				
				mFile.setServerId(vFile.getServerId());
				mFile.setName(vFile.getName());
				mFile.setSize(vFile.getSize());
				mFile.setHashSize(mFile.getSize());
				
				
				MediaDownloadTask task = new MediaDownloadTask(context, taskManagerType);
				
				task.putItem(mFile.toSummary(), mFile.getServerId());
				task.setShared(true);
				task.setMessageId(vFile.getMessageId());
				inboxBinder.addTask(task, taskManagerType);
			
				size+=mFile.getSize();
			}
			
			dispatchStartShareDownload(size);
			inboxBinder.startType(taskManagerType);
		}
		
	}

	@Override
	public void clearSyncFiles() {
		super.clearSyncFiles();
		sInstance = null;
	}

	@Override
	protected SyncItem itemFromCursor(Cursor cursor) {
		// The thumbnail path for this row's image id goes into the title. SparseArray.get gives
		// null for an image with no thumbnail.
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		
		MediaFile mediaItem = new MediaFile(cursor, context, taskManagerType);
		if(thumbnailPaths != null){
			mediaItem.setTitle((String)thumbnailPaths.get(id));
		}
		return mediaItem;
	}

	@Override
	protected SyncItem createFromRaw(com.google.gson.stream.JsonReader record) {
		return new MediaFile(record);
	}

	@Override
	protected SyncItem copyItem(SyncItem item) {
		// The copy keeps the local file data but clears its server side: server id and sync
		// timestamp are set to -1, and synced to 0.
		MediaFile mFile = new MediaFile();
		mFile.setLocalId(item.getLocalId());
		mFile.setPath(((MediaFile)item).getPath());
		mFile.setTitle(((MediaFile)item).getTitle());
		mFile.setCreationDate(((MediaFile)item).getCreationDate());
		mFile.setModifiedDate(((MediaFile)item).getModifiedDate());
		mFile.setSize(item.getSize());
		mFile.setHashSize(item.getSize());
		mFile.setName(((MediaFile)item).getName());
		mFile.setServerId(-1);
		mFile.setSyncTimestamp(-1);
		mFile.setSynced(0);
		return mFile;
	}

	// Logging is disabled for this manager.
	@Override
	protected void logMessage(String message) {
	}

	@Override
	protected void copyFields(SyncItem source, SyncItem target) {
		 ((MediaFile)target).setPath(((MediaFile)source).getPath());
		 ((MediaFile)target).setTitle(((MediaFile)source).getTitle());
	}

	@Override
	protected void updateDate(SyncItem source, SyncItem target) {
		 ((MediaFile)target).setModifiedDate(((MediaFile)source).getModifiedDate());
	}

	@Override
	protected void sendDeviceIds() {
		// Lists the server ids of items whose synced flag is 0. For example, ids 7 (synced 0) and
		// 9 (synced 1) give [{"serverid":7}]. An item whose JSON put fails is skipped. The
		// thumbnail request is posted to the main looper even when the list ends up empty.
		if(itemsByServerId.size() > 0){
			JSONArray valueList = new JSONArray();

			for(int i = 0; i < itemsByServerId.size() ; i++){
				
				try {
					int serverId = itemsByServerId.keyAt(i);
					SyncItem mediafile = (SyncItem) itemsByServerId.get(serverId);
					if(mediafile.getSynced() == 0){
						JSONObject serverRequest = new JSONObject();
						serverRequest.put("serverid", serverId);
						valueList.put(serverRequest);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.post(new ImageThumbnailsTask(this, valueList.toString()));
		}
	}

	@Override
	protected boolean hasChanged(SyncItem remoteItem, SyncItem matchingItem) {
		logMessage("Previous size: " + matchingItem.getSize() + " New size: " + remoteItem.getSize());
		// Size is compared first, and the modified date only when the sizes match; a difference in
		// either marks the item as changed.
		boolean changed = matchingItem.getSize() != remoteItem.getSize();
		if(!changed){
			logMessage("Previous date: " + ((MediaFile)matchingItem).getModifiedDate() + " New date: " + ((MediaFile)remoteItem).getModifiedDate());
			changed = ((MediaFile)matchingItem).getModifiedDate() != ((MediaFile)remoteItem).getModifiedDate();
		}
		
		return changed;
	}

	@Override
	protected Cursor queryDeviceItems() {
		String[] imageProjection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, 
				MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED, 
				MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME };
		
		// Images come back sorted by _id. This cursor is returned open to the caller, while the
		// thumbnail cursor below is read in full and closed here.
		Cursor resolverCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, null, null, "_id");
		
		String [] thumbProjection = new String [] {MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.IMAGE_ID};
		Cursor thumbCursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbProjection, null, null, null);
		// A new table replaces the old one before itemFromCursor runs over the returned rows. If
		// an image has several thumbnail rows, the last one read wins.
		thumbnailPaths = new SparseArray();
		int idIndexer = thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
		int dataIndexer = thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
		while(thumbCursor.moveToNext()){
			int localId = thumbCursor.getInt(idIndexer);
			String path = thumbCursor.getString(dataIndexer);
			thumbnailPaths.put(localId, path);
		}
		
		thumbCursor.close();
		return resolverCursor;
	}
	
	@Override
	protected void pushChanges() {
		// Nothing is requested when no photo is selected.
		if(selectedIds.size()>0){
			// each photo is queued once the server has named its upload addresses
			SparseArray<TransferJob> jobs = new SparseArray<TransferJob>();
			Iterator<Integer> values =selectedIds.iterator();
			while(values.hasNext()){
				int j = values.next().intValue();
				DeferredTask task = new DeferredTask(context, taskManagerType);
				task.putItem(((MediaFile)itemsByLocalId.get(j)).toSummary(), j);
				jobs.put(j, task);
			}
			// One request asks for upload addresses for the whole batch, described from the jobs.
			// TransferUrlsCallback receives the same jobs, keyed by local id, together with
			// uploadBinder.
			CloudApi.newMediaUploadUrls(context, taskManagerType, TransferUrlsCallback.describe(jobs))
				.setCallback(new TransferUrlsCallback(uploadBinder, null, false, taskManagerType, jobs)).execute();
		}
	}

    // Send each selected file to the connected client over the socket
	@Override
    protected void sendFileBytes() throws IOException, JSONException {

        // For each file: send a JSON line with size and name, wait for the peer's reply, and
        // stream the raw bytes only on OK. Then read a second reply, and count the file as sent
        // only if that reply is OK. A first reply other than OK skips the bytes, but the second
        // reply is still read.
        for (int k : selectedIds){
        	
        	logMessage("in syncDevice and with i: " + k);
        	
           MediaFile item = (MediaFile)itemsByLocalId.get(k);
           File mediaSourceFile = new File(item.getPath());
           
           JSONObject fileInfoObject = new JSONObject();
           fileInfoObject.put("size", mediaSourceFile.length());
           fileInfoObject.put("name", mediaSourceFile.getName());
           String clientMessage = fileInfoObject.toString()+"\r";
           socketWriter.println(clientMessage);
           
           logMessage("sent size to client " + mediaSourceFile.length() + " and waiting for response");

            String serverResponse = socketReader.readLine();
            
            if (serverResponse.equals("OK")) {
            	
            	try{
	                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(mediaSourceFile));
	                OutputStream fos = socket.getOutputStream();
	                int currentTot = 0;
	                // Bytes go straight onto the socket stream in chunks of up to 1 MiB, with no
	                // framing. The receiving side, as in receiveItems, stops after the size
	                // announced above.
	                byte[] buffer = new byte[1048576];
	                int read;
	                while((read = bis.read(buffer)) != -1) {
	                	fos.write(buffer, 0, read);
	                	currentTot += read;
	                	logMessage("totalsize: "+currentTot);      	
					} 
	                bis.close();
            	}
            	catch(Exception e){
            		// the client still answers for this file: read its reply, so the next file stays in step, and don't count it as sent
            		e.printStackTrace();
            		socketReader.readLine();
            		continue;
            	}
	           
            }
            serverResponse = socketReader.readLine();
            
            if(serverResponse.equals("OK")){            	
                logMessage("file recieved by client");
                sentCount++;
            }
		}
    }


	@Override
	protected void receiveItems() {
		try {
			uploadIndex = 0;
            // The peer announces each file with a line containing "size". Any other line ends the
            // loop, and only "DONE" leads on to the cloud upload.
            String serverResponse = socketReader.readLine();
        	// A fresh map for this run; MediaStoreImageListener fills it as each received file is
        	// scanned.
        	itemsToUpdate = new SparseArray<SyncItem>();
        	logMessage("awaiting images: " + pendingItems.size());
        	// Holds one count per pending item. Each scan callback takes one off, and the counts
        	// for unsent items are taken off after DONE, so await returns once every received file
        	// has been scanned.
        	final CountDownLatch extractCountDown = new CountDownLatch(pendingItems.size());
            while(serverResponse.contains("size")){
            	
                FileInfoResponse infoResponse = new FileInfoResponse();
                infoResponse.onResponse(1, serverResponse);
            	
            	// The size must parse as an int. Anything else throws, which ends the receive
            	// through the catch below with status 0.
            	int fileSize=Integer.parseInt(infoResponse.size);
            	logMessage("serverresp is: "+serverResponse+" and extracted size is: "+fileSize);
                socketWriter.println("OK"+ "\r");
                String base = Environment.getExternalStorageDirectory().toString()+File.separator+"NU"+ File.separator + "NuImages" + File.separator;

                // create the output path if it doesn't already exist
                new File(base).mkdirs();
                String path =  base + infoResponse.name;

                // create output file
                File mediaTargetFile = new File(path);
                // Comparing canonical paths rejects names that resolve outside the folder, such as
                // "../x.jpg", before anything is written.
                String basePath = new File(base).getCanonicalPath() + File.separator;
                if(!mediaTargetFile.getCanonicalPath().startsWith(basePath)){
                	throw new IOException("Invalid file name: " + infoResponse.name);
                }
                logMessage("file path is: "+path);
                mediaTargetFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(path);
                InputStream is=socket.getInputStream();
                byte[] buffer=new byte[1048576];
                long bytesRead = 0;
                // Reads until exactly the announced size has arrived. A stream that ends early
                // throws, so the short file is neither scanned nor acknowledged.
                while(bytesRead < fileSize)
                {
                    int value = is.read(buffer);
                    if(value != -1){
                    	fos.write(buffer, 0, value);
                    	bytesRead += value;
                	} else {
                		throw new EOFException("Connection closed after " + bytesRead + " of " + fileSize + " bytes");
                	}
                }

                fos.flush();            	
                fos.close();
                
                // The nth received file is paired with the nth pending item, so files must arrive
                // in pendingItems order. The listener counts down the latch when the scan reports
                // back.
                new MediaScanClient(context, mediaTargetFile, (SyncItem)(pendingItems.valueAt(uploadIndex)), new MediaStoreImageListener(this, extractCountDown));
                logMessage("input stream read!!!!");
                socketWriter.println("OK"+"\r");
                sentCount++;
                uploadIndex++;
                
                serverResponse = socketReader.readLine();
            }
            if(serverResponse.equals("DONE")) {
                // files the sender did not send have no scan to wait for
                for (int i = uploadIndex; i < pendingItems.size(); i++) extractCountDown.countDown();
                extractCountDown.await();
                uploadItemsToCloud(itemsToUpdate);
            }
            
            logMessage("end step reached");
            // Status 0 is dispatched on both the normal path and the failure path.
            dispatchStatusUpdate(0);
		} catch (Exception e) {
			dispatchStatusUpdate(0);
			e.printStackTrace();
		}
		
	}

	@Override
	protected void pushUpdates() {
		// Follows the same pattern as pushChanges but for downloads: tasks are keyed by server id,
		// addresses come from newMediaDownloadUrls, and the jobs go to the callback with
		// downloadBinder.
		if(pendingDownloadIds.size() > 0){
			// each photo is queued once the server has named its download address
			SparseArray<TransferJob> jobs = new SparseArray<TransferJob>();
			Iterator<Integer> ids = pendingDownloadIds.iterator();
			while(ids.hasNext()){
				int id = ids.next().intValue();
				
				MediaDownloadTask task = new MediaDownloadTask(context, taskManagerType);
				task.putItem(((MediaFile)itemsByServerId.get(id)).toSummary(), id);
				jobs.put(id, task);
			}
			CloudApi.newMediaDownloadUrls(context, taskManagerType, TransferUrlsCallback.describe(jobs))
				.setCallback(new TransferUrlsCallback(downloadBinder, null, false, taskManagerType, jobs)).execute();
		}
	}
	
}
