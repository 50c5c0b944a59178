/*
 * Keeps the phone's and the cloud's lists of one content type in step, and reports each stage to
 * the screens as events on its own bus. Device items live in itemsByLocalId and cloud items in
 * itemsByServerId. itemsBySize and itemsByHash index device content, so a cloud or peer item with
 * the same bytes is matched to its local copy instead of being moved again. Uploads run through
 * collectSelectedIds and startUpload; downloads run through startDownloadThread, then
 * reconcileCloudItems once both fetch flags are clear, then startDownload. Device-to-device
 * transfer runs through acceptConnection or handleClientSocket as line-based JSON over a socket,
 * and the apply methods fold transfer results back into the maps and save them on a new thread.
 */
package mobi.ixtevan.calendarsync.managers;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import mobi.ixtevan.app.Cloud3;
import mobi.ixtevan.app.ConnectionTimer;
import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.events.EventBus;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.SyncEvent;
import mobi.ixtevan.nu.events.ValueEvent;
import mobi.ixtevan.nu.managers.sync.TransferJob;
import mobi.ixtevan.nu.model3.ItemNote;
import mobi.ixtevan.nu.model3.ItemSummary;
import mobi.ixtevan.nu.model3.SyncItem;
import mobi.ixtevan.nu.model.ItemIdsResponse;
import mobi.ixtevan.nu.model.SyncResponse;
import mobi.ixtevan.nu.util.CloudPrefs;
import mobi.ixtevan.nu.util.NavigationPaths;
import mobi.ixtevan.nu.util.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncTaskManager extends EventBus {
	protected Context context;
	protected String tag = "NuManager";
	/**
	 * Socket state for one device-to-device session, set by acceptConnection or handleClientSocket
	 * and used by the later send and receive steps.
	 */
	protected BufferedReader socketReader;
	protected PrintWriter socketWriter;
	protected Socket socket;
	protected ServerSocket serverSocket;
	/**
	 * Items that handleClientSocket listed back to the peer because no local copy matched them,
	 * keyed by local id.
	 */
	protected SparseArray<SyncItem> pendingItems;
	protected TaskManagerBinder uploadBinder;
	protected TaskManagerBinder downloadBinder;
	protected TaskManagerBinder inboxBinder;
	/**
	 * Set by setExtras together with extraList and threadId just before the inbox service is
	 * bound.
	 */
	protected HashMap extras;
	protected ArrayList extraList;
	protected int threadId;
	/**
	 * Local ids recorded during a tracked selection. Only collectChangedSelectedIds creates this
	 * set, so it is null until that runs, and shareSelectedItems reads it.
	 */
	public HashSet<Integer> changedIds;
	public SparseArray<SyncItem> itemsByLocalId;
	/**
	 * Cloud items keyed by server id. After reconcileCloudItems an entry can be the device item
	 * itself, once its content matched.
	 */
	public SparseArray<SyncItem> itemsByServerId;
	/**
	 * Items whose sync flag or ids changed during reconciliation or hash matching, which
	 * uploadItemsToCloud reports to the cloud.
	 */
	public SparseArray<SyncItem> itemsToUpdate;
	/**
	 * Maps getHashSize() to a HashSet of local ids. Hashes are computed only once a group has two
	 * or more members.
	 */
	public SparseArray itemsBySize;
	/**
	 * Hash key to the local id that first registered it. By use the keys are Strings and the
	 * values Integers.
	 */
	public HashMap itemsByHash;
	/**
	 * Local ids still waiting for a hash match; matchItemsByHash removes the one it matches.
	 */
	public HashSet hashPendingIds;
	/**
	 * Unsynced, smart-sync, non-duplicate local ids queued for upload or for a device transfer.
	 * lastSelectedIds holds the previous smart-sync choice, which updateSelectedIds diffs against.
	 */
	public HashSet<Integer> selectedIds;
	public HashSet lastSelectedIds;
	/**
	 * Server ids queued for download or delete. startDownload drops the ones already on the phone
	 * and keeps the rest.
	 */
	public HashSet<Integer> pendingDownloadIds;
	public ArrayList conflictItems = new ArrayList();
	public long transferredBytes;
	public int syncedCount = 0;
	public long syncedSize = 0;
	public int unsyncedCount = 0;
	public long unsyncedSize = 0;
	public int selectedCount = 0;
	public long selectedSize = 0;
	public int transferCount = 0;
	public int uploadFileCount = 0;
	public long uploadFileSize = 0;
	public int uploadDoneCount = 0;
	public long uploadDoneSize = 0;
	public int uploadSkipCount = 0;
	public long uploadSkipSize = 0;
	public int downloadCount = 0;
	public long downloadSize = 0;
	public int downloadDoneCount = 0;
	public long downloadDoneSize = 0;
	public int downloadSkipCount = 0;
	public long downloadSkipSize = 0;
	public int shareCount = 0;
	public int shareDoneCount = 0;
	public int requestedCount = 0;
	public int sentCount = 0;
	public int removedCount = 0;
	public int pendingCount = 0;
	public long pendingSize = 0;
	public int cloudCount = 0;
	public long cloudSize = 0;
	/**
	 * When true, applyUploadedItems also adds each updated local id to changedIds.
	 */
	public boolean trackChanges = false;
	protected int retryCount = 0;
	public boolean syncing = false;
	public boolean paused = false;
	/**
	 * reconcileCloudItems does nothing while either fetch flag is set. The end-fetch dispatch
	 * methods clear them by task type, 1 for device and 2 for cloud.
	 */
	public boolean deviceFetching = false;
	public boolean cloudFetching = false;
	public boolean shareDone = false;
	// Set while a screen picks items to share, so its upload or download leads on to sharing.
	public boolean shareMode = false;
	// The select-all state of the contacts, calendar and video screens.
	public boolean allSelected = false;
	public boolean finished = false;
	public boolean loading = false;
	// Set by syncFromCloud: the cloud fetch it starts ends in downloading what is not on the phone.
	boolean downloadAfterFetch = false;
	public int finishedCount = 0, completedUploads = 0, failedUploads = 0, cancelledUploads = 0, completedDownloads = 0, failedDownloads = 0, cancelledDownloads = 0, progressSoFar = 0, completeSoFar = 0;
	public long completedUploadBytes = 0, failedUploadBytes = 0, cancelledUploadBytes = 0, completedDownloadBytes = 0, failedDownloadBytes = 0, cancelledDownloadBytes = 0;
	
	/**
	 * Copied into the sequence of the SyncEvents it dispatches, into the service intents and cloud
	 * calls, and into the save file name.
	 */
	public int taskManagerType = -1;
	
	/**
	 * Checked and cleared by the unbind methods, so each connection is unbound and its service
	 * stopped only while the flag is set.
	 */
	boolean uploadBound = false;
	boolean downloadBound = false;
	boolean inboxBound = false;

	/**
	 * Each start runs one of these on a fresh Thread: cursorScanTask from startSyncProcess and
	 * cloudExistsTask from startUpload.
	 */
	protected Runnable cursorScanTask = new CursorScanTask(this);
	
	protected Runnable cloudExistsTask = new CloudExistsTask(this);
	
	TaskCallback uploadListener = new UploadListener(this);
	
	/**
	 * Started on a new thread by startDownloadThread after the cloud-fetch flag is set.
	 */
	private Runnable serverFetchTask = new ServerFetchTask(this);
	
	TaskCallback downloadListener = new DownloadListener(this);
	
	/**
	 * One connection per service; the bind methods hand them to bindService and the unbind methods
	 * release them.
	 */
	protected ServiceConnection uploadConnection = new UploadServiceConnection(this);
	protected ServiceConnection downloadConnection = new DownloadServiceConnection(this);
	protected ServiceConnection inboxConnection = new InboxServiceConnection(this);
	
	TaskCallback inboxListener = new InboxDownloadListener(this);
	
	/**
	 * The maps exist once initState returns, but LoadSyncStateTask runs on its own thread, so the
	 * constructor returns before loading finishes.
	 */
	public SyncTaskManager(Context context, int taskManagerType) {
		this.context = context;
		this.taskManagerType = taskManagerType;
		initState();
	}
	
	/**
	 * Each call starts a separate thread with its own SaveSyncStateTask. Nothing orders two saves
	 * that overlap.
	 */
	void refreshState() {
		SaveSyncStateTask saveTask = new SaveSyncStateTask(this);
		new Thread(saveTask).start();
	}
	
	private void initState() {
		itemsToUpdate = new SparseArray();
		itemsByLocalId = new SparseArray();
		itemsByServerId = new SparseArray();
		selectedIds = new HashSet();
		pendingDownloadIds = new HashSet();
		itemsBySize = new SparseArray();
		itemsByHash = new HashMap();
		lastSelectedIds = new HashSet();
		hashPendingIds = new HashSet();
		
		LoadSyncStateTask loadTask = new LoadSyncStateTask(this);
		new Thread(loadTask).start();
	}
	
	/**
	 * For each summary in the upload jobs, the device item with the same local id takes the
	 * summary, is marked synced and leaves selectedIds. Summaries with no device item are skipped,
	 * and unlike the other apply methods this one neither saves nor calls onItemsApplied.
	 */
	void applyUploadedItems(SparseArray items) {
		for (int b = 0; b < items.size(); b++) {
			TransferJob transferJob = (TransferJob)items.valueAt(b);
			if (transferJob != null) {
				for (int a=0; a<transferJob.getItemCount(); a++) {
					ItemSummary itemSummary = transferJob.getItemAt(a);
					SyncItem existingItem = (SyncItem)itemsByLocalId.get(itemSummary.getLocalId());
					if (existingItem != null) {
						existingItem.applySummary(itemSummary);
						existingItem.setSynced(1);
						itemsByLocalId.put(existingItem.getLocalId(), existingItem);
						selectedIds.remove(existingItem.getLocalId());
						if (trackChanges) {
							changedIds.add(existingItem.getLocalId());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Matches each received item to a cloud item by server id. The cloud entry takes the new local
	 * id, the received item becomes the device entry, and the server id leaves pendingDownloadIds;
	 * the changed items then go to onItemsApplied and a background save.
	 */
	void applyDownloadedItems(SparseArray items) {
		SparseArray changedItems = new SparseArray();
		for (int b = 0; b < items.size(); b++) {
			TransferJob transferJob = (TransferJob)items.valueAt(b);
			if (transferJob != null) {
				for (int a=0; a<transferJob.getMediaInfoCount(); a++) {
					SyncItem receivedItem = transferJob.getMediaInfo(a);
					SyncItem existingItem = (SyncItem)itemsByServerId.get(receivedItem.getServerId());
					if (existingItem != null && receivedItem != null) {
						existingItem.setSynced(1);
						existingItem.setLocalId(receivedItem.getLocalId());
						receivedItem.setSynced(1);
						itemsByLocalId.put(receivedItem.getLocalId(), receivedItem);
						changedItems.put(receivedItem.getLocalId(), receivedItem);
						pendingDownloadIds.remove(existingItem.getServerId());
					}
				}
			}
		}
		onItemsApplied(changedItems);
		refreshState();
	}
	
	/**
	 * Items that came from another device are new local content with no cloud copy, so each is
	 * stored as unsynced with server id -1 before the hook and the save run.
	 */
	void applyDeviceItems(SparseArray items) {
		SparseArray changedItems = new SparseArray();
		for (int b = 0; b < items.size(); b++) {
			TransferJob transferJob = (TransferJob)items.valueAt(b);
			if (transferJob != null) {
				for (int a=0; a<transferJob.getMediaInfoCount(); a++) {
					SyncItem receivedItem = transferJob.getMediaInfo(a);
					if (receivedItem != null) {
						receivedItem.setSynced(0);
						receivedItem.setServerId(-1);
						itemsByLocalId.put(receivedItem.getLocalId(), receivedItem);
						changedItems.put(receivedItem.getLocalId(), receivedItem);
					}
				}
			}
		}
		onItemsApplied(changedItems);
		refreshState();
	}
	
	protected void onItemsApplied(SparseArray changedItems) {}

	protected void onSyncReset() {}
	
	/**
	 * Each dispatch method publishes a SyncEvent whose token names the stage and whose sequence
	 * carries taskManagerType, so a listener can tell which manager sent it.
	 */
	public void dispatchPrepareUpload() {
		logMessage("dispatching prepare upload");
		SyncEvent message = new SyncEvent("prepareUpload");
		message.sequence = taskManagerType;
		publish(message);
	}
	
	public void dispatchVerifyUpload() {
		logMessage("dispatching verifying upload");
		SyncEvent message = new SyncEvent("verifyUpload");
		message.sequence = taskManagerType;
		publish(message);
	}
	
	public void dispatchPrepareDownload() {
		logMessage("dispatching prepare download");
		SyncEvent message = new SyncEvent("prepareDownload");
		message.sequence = taskManagerType;
		publish(message);
	}
	
	public void dispatchVerifyDownload() {
		logMessage("dispatching verifying download");
		SyncEvent message = new SyncEvent("verifyDownload");
		message.sequence = taskManagerType;
		publish(message);
	}
	
	/**
	 * syncing is cleared before publishing, so listeners that read it while handling endSync
	 * already see false; the device and download end events below do the same.
	 */
	public void dispatchEndSync() {
		logMessage("dispatching end sync");
		syncing = false;
		SyncEvent message = new SyncEvent("endSync");
		message.sequence = taskManagerType;
		publish(message);
	}
	
	public void dispatchDeviceEndSync() {
		syncing = false;
		SyncEvent message = new SyncEvent("deviceEndSync");
		message.sequence = taskManagerType;
		publish(message);
	}
	
	public void dispatchEndDownload() {
		syncing = false;
		SyncEvent message = new SyncEvent("endDownload");
		message.sequence = taskManagerType;
		publish(message);
	}
	
	public void dispatchEndDetectContacts() {
		logMessage("dispatching event for end detect contacts");
		SyncEvent message = new SyncEvent("endDetectContacts");
		message.sequence = taskManagerType;
		publish(message);
	}
	
	public void dispatchEndShare() {
		logMessage("dispatching event for end share");
		SyncEvent message = new SyncEvent("endShare");
		message.sequence = taskManagerType;
		publish(message);
	}
	
	public void dispatchEndShareDownload() {
		logMessage("dispatching event for end share");
		SyncEvent message = new SyncEvent("endShareDownload");
		message.sequence = taskManagerType;
		publish(message);
	}
	
	public void dispatchUpdateData() {
		SyncEvent message = new SyncEvent("updateData");
		message.sequence = taskManagerType;
		publish(message);
	}
	
	public void dispatchReload() {
		SyncEvent message = new SyncEvent("reload");
		message.sequence = taskManagerType;
		publish(message);
	}
	
	// subscribe and unsubscribe, as the device-to-device, video and calendar screens call them
	public void addListener(String token, EventListener listener) {
		subscribe(token, listener);
	}
	
	public void removeListener(String token, EventListener listener) {
		unsubscribe(token, listener);
	}
	
	/**
	 * The conflict dialogs' OK: a status update of 2 tells the open screen to go on with its transfer.
	 */
	public void resolveConflicts(int status) {
		dispatchStatusUpdate(status);
	}
	
	/**
	 * Lists the items of a transfer's selection already on the other side (conflictItems, which
	 * the conflict dialogs show) and publishes "openConflicts" on the main thread, where the
	 * screens open their dialog.
	 */
	protected void dispatchOpenConflicts(HashSet<Integer> ids, SparseArray<SyncItem> items) {
		// A new list replaces the old one rather than clearing it, so a list a dialog still holds
		// keeps its contents.
		conflictItems = new ArrayList();
		for (int i : ids) {
			conflictItems.add(items.get(i));
		}
		final SyncEvent message = new SyncEvent("openConflicts");
		message.sequence = taskManagerType;
		new Handler(Looper.getMainLooper()).post(() -> publish(message));
	}
	
	/**
	 * token is "showLoader" or "hideLoader", which the screens answer with their loader.
	 */
	public void dispatchLoader(String token) {
		SyncEvent message = new SyncEvent(token);
		message.sequence = taskManagerType;
		publish(message);
	}
	
	/**
	 * Copies each selected id whose item already has a server id into a fresh changedIds and turns
	 * on change tracking. It returns true only when every selected item had one: 3 selected with 3
	 * on the cloud gives true, 3 with 2 gives false, and an empty selection gives true because 0
	 * >= 0.
	 */
	public boolean collectChangedSelectedIds() {
		boolean changed = false;
		trackChanges = true;
		changedIds = new HashSet();
		int size = selectedIds.size();
		int count = 0;
		for (int i : (HashSet<Integer>)selectedIds) {
        	SyncItem item = (SyncItem)itemsByLocalId.get(i);
        	if (item.getServerId() != -1) {
        		changedIds.add(i);
        		count++;
        	}
        }
		if (count >= size) {
			changed = true;
		}
		return changed;
	}
	
	protected void onSelectionChanged() {}
	
	public void onSyncPrepared() {}
	
	public void clearSyncFiles() {
		// The saved state lives in a private app file named by manager type; removing it and
		// setting the cloud timestamp to 0 clears what persists for this type.
		String syncFileName = "syncmanager" + taskManagerType;
		context.deleteFile(syncFileName);
		CloudPrefs.setCloudTimestamp(context, taskManagerType, 0L);
	}
	
	public void onSyncStopped() {}
	
	/**
	 * The service is started before it is bound, so on Android it keeps running after an unbind
	 * until stopService is called. The start intent carries the manager type in the
	 * "taskmanagertype" extra.
	 */
	protected void bindUploadService() {
		Intent uploadServiceIntent = new Intent(context, NuUploadManager.class);
		uploadServiceIntent.putExtra("taskmanagertype", taskManagerType);
		context.startService(uploadServiceIntent);
		context.bindService(new Intent(context, NuUploadManager.class), uploadConnection, Context.BIND_AUTO_CREATE);
	}
	
	protected void bindDownloadService() {
		Intent downloadServiceIntent = new Intent(context, NuDownloadManager.class);
		downloadServiceIntent.putExtra("taskmanagertype", taskManagerType);
		context.startService(downloadServiceIntent);
		context.bindService(new Intent(context, NuDownloadManager.class), downloadConnection, Context.BIND_AUTO_CREATE);
	}
	
	protected void bindInboxDownloadService() {
		Intent inboxServiceIntent = new Intent(context, NuInboxDownloadManager.class);
		inboxServiceIntent.putExtra("taskmanagertype", taskManagerType);
		context.startService(inboxServiceIntent);
		context.bindService(new Intent(context, NuInboxDownloadManager.class), inboxConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * The flag is cleared before unbinding, so a second call does nothing; the service is then
	 * stopped too, because it was started as well as bound.
	 */
	protected void unbindUploadService() {
		if (uploadBound) {
			uploadBound = false;
			context.unbindService(uploadConnection);
			context.stopService(new Intent(context, NuUploadManager.class));
		}
	}
	
	protected void unbindDownloadService() {
		if (downloadBound) {
			downloadBound = false;
			context.unbindService(downloadConnection);
			context.stopService(new Intent(context, NuDownloadManager.class));
		}
	}
	
	protected void unbindInboxDownloadService() {
		if (inboxBound) {
			inboxBound = false;
			context.unbindService(inboxConnection);
			context.stopService(new Intent(context, NuInboxDownloadManager.class));
		}
	}
	
	/**
	 * Reads exactly imageSize bytes in chunks of up to 1024 bytes and decodes them as UTF-8. For
	 * 2500 bytes the reads ask for 1024, 1024 and then 452, and a stream that ends early raises
	 * EOFException with the count reached.
	 */
	protected String readStreamToString(InputStream inputStream, int imageSize) throws IOException {
		ByteArrayOutputStream stringBuffer = new ByteArrayOutputStream();
		byte readBytes[] = new byte[1024];
		while (stringBuffer.size() < imageSize) {
			int toRead = Math.min(readBytes.length, imageSize - stringBuffer.size());
			int bytesRead = inputStream.read(readBytes, 0, toRead);
			if (bytesRead < 0) {
				throw new EOFException("Stream ended after " + stringBuffer.size() + " of " + imageSize + " bytes");
			}
			stringBuffer.write(readBytes, 0, bytesRead);
		}
		stringBuffer.flush();
		return new String(stringBuffer.toByteArray(), "UTF-8");
	}
	
	protected SyncItem itemFromCursor(Cursor itemCursor) {
		return null;
	}
	
	protected SyncItem createFromRaw(com.google.gson.stream.JsonReader dbItem) {
		return new SyncItem(dbItem);
	}
	
	protected SyncItem copyItem(SyncItem item) {
		return null;
	}
	
	protected void copyFields(SyncItem fromItem, SyncItem toItem) {}
	
	protected boolean hasChanged(SyncItem fromItem, SyncItem toItem) {
		return false;
	}
	
	protected void updateDate(SyncItem fromItem, SyncItem toItem) {}
	
	protected void applyScannedItems(SparseArray scannedItems) {}
	
	protected void sendDeviceIds() {}
	
	protected void uploadItem(int localId) {}
	
	protected void pushChanges() {}
	
	protected void pushUpdates() {}
	
	protected void startInboxSync() {}
	
	protected void onStatusUpdate(int type) {}
	
	public void dispatchStartSync(long syncTimestamp) {
		logMessage("dispatching start sync");
		syncing = true;
		SyncEvent message = new SyncEvent("startSync");
		message.sequence = taskManagerType;
		message.endTime = syncTimestamp;
		publish(message);
	}
	
	protected void logMessage(String message) {}
	
	/**
	 * Side that receives a device transfer. The items in deviceSpecs are checked against local
	 * content; those without a local copy are sent back as one JSON line under "ids" and then
	 * fetched with receiveItems. If none are left, status 0 is published instead.
	 */
	public void handleClientSocket(String deviceSpecs, Socket newSocket, ServerSocket serverSocket) {
		ItemIdsResponse itemIdsResponse = new ItemIdsResponse();
		socket = newSocket;
		this.serverSocket = serverSocket;
		try {
			socketReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		    socketWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
		    itemIdsResponse.onResponse(0, deviceSpecs);
		    logMessage("handler items: " + itemIdsResponse.syncState.getItems().size());
		    JSONObject jsonObject = new JSONObject();
			JSONArray itemArray = new JSONArray();
			SparseArray phoneItems = itemIdsResponse.syncState.getItems();
			pendingItems = new SparseArray();
			// The loop runs backwards so that removeAt(i) only shifts entries it has already
			// visited.
			for (int i=phoneItems.size()-1; i>=0; i--) {
				boolean duplicate = false;
				ItemNote item = (ItemNote)phoneItems.valueAt(i);
				// For manager types 2 and 3 every item is put in size group 1, so matching rests
				// on the hash alone.
				if (taskManagerType == 2 || taskManagerType == 3) {
					item.setHashSize(1);
				}
				if (itemsBySize != null && itemsByLocalId != null) {
					logMessage("content size hash is not null");
					if (checkDuplicateContent(item)) {
				        logMessage("same hash key");
				        phoneItems.removeAt(i);
				        duplicate = true;
				    }
				}
				if (!duplicate) {
					JSONObject tempObj = new JSONObject();
					tempObj.put("serverid", item.getServerId());
					tempObj.put("localid", item.getNote());
					tempObj.put("syncts", item.getSyncTimestamp());
					tempObj.put("synced", item.getSynced());
					tempObj.put("size", item.getSize());
					tempObj.put("hashkey", item.getHashKey());
					itemArray.put(tempObj);
					pendingItems.put(item.getLocalId(), item);
				}
			}
			// items were collected in reverse, restore the original order
			JSONArray unmatchedItems = new JSONArray();
			for (int i=itemArray.length()-1; i>=0; i--) {
				unmatchedItems.put(itemArray.get(i));
			}
			jsonObject.put("ids", unmatchedItems);
			String jsonString = jsonObject.toString();
			sentCount = 0;
			logMessage("before sending json back");
			logMessage(jsonString);
			// println on an autoflushing writer sends the line at once; the extra "\r" makes the
			// line end in "\r" followed by the platform line separator.
			socketWriter.println(jsonString + "\r");
			logMessage("before waiting for images");
			if (unmatchedItems.length() > 0) {
				receiveItems();
			} else {
				dispatchStatusUpdate(0);
			}
		  } catch (Exception e) {
		    e.printStackTrace();
		  }
		logMessage("closed new socket");
	}
	
	/**
	 * Shares changedIds, so collectChangedSelectedIds must run first. Off device it sends the
	 * server ids of items already on the cloud; on device it sends the local ids as they are.
	 * Nothing is sent when no id qualifies.
	 */
	public void shareSelectedItems(String recipients, boolean isOnDevice) {
		Cloud3.sendEvent(context, NavigationPaths.SHARE_EVENT, "", "");
		String notifyIds = "";
		int notifyCount = 0;
		if (!isOnDevice) {
			for (int i : (HashSet<Integer>)changedIds) {
		    	SyncItem item = (SyncItem)itemsByLocalId.get(i);
		    	if (item.getServerId() != -1) {
		    		notifyIds += item.getServerId() + ",";
			    	notifyCount++;
			    }
			}
		} else {
			for (int i : (HashSet<Integer>)changedIds) {
				notifyIds += i + ",";
		    	notifyCount++;
			}
		}
		if (notifyCount > 0) {
			// Trims one trailing comma from each list; for example "12,15," becomes "12,15", and
			// recipients get the same treatment.
			if (notifyIds.endsWith(",")) {
				notifyIds = notifyIds.substring(0, notifyIds.length()-1);
			}
			if (recipients.endsWith(",")) {
				recipients = recipients.substring(0, recipients.length()-1);
			}
			CloudApi.newShareContent(context, notifyIds, recipients, "" + taskManagerType)
			.setCallback(new ShareContentCallback(this, false))
			.execute();
		}
	}
	
	/**
	 * Stores the inbox selection before the inbox service starts, so the values are in place when
	 * the service is bound.
	 */
	public void setExtras(HashMap selectedExtras, ArrayList pendingIds, int threadId) {
		this.extras = selectedExtras;
		this.extraList = pendingIds;
		this.threadId = threadId;
		bindInboxDownloadService();
	}
	
	/**
	 * Drops each id from the device map and from its size group and hash. The two-argument remove
	 * on itemsByHash removes the entry only if it still points at this id.
	 */
	public void removeItemsByIds(HashSet syncIds) {
		for (int i : (HashSet<Integer>)syncIds) {
			SyncItem syncItem = (SyncItem)itemsByLocalId.get(i);
	        itemsByLocalId.remove(i);
	        if (syncItem != null) {
	        	// The gone item leaves its size group and hash, so a cloud copy no longer matches it.
	        	((HashSet) itemsBySize.get(syncItem.getHashSize(), new HashSet())).remove(i);
	        	itemsByHash.remove(syncItem.getHashKey(), i);
	        }
	        // A synced item still exists on the cloud, so it stays in itemsByServerId as unsynced
	        // with local id -1, which counts it as pending download.
	        if (syncItem != null && syncItem.getSynced() == 1) {
	        	syncItem.setSynced(0);
	        	syncItem.setLocalId(-1);
	        	itemsByServerId.put(syncItem.getServerId(), syncItem);
	        }
	    }
	}
	
	/**
	 * Stops at the first item in duplicateIds whose hash equals recentHashKey, ignoring case, then
	 * clears its duplicate flag and queues it in itemsToUpdate. Items with no hash get one
	 * computed; if that throws, the item is skipped.
	 */
	protected void matchItemsByHash(HashSet duplicateIds, String recentHashKey) {
		for (int i : (HashSet<Integer>)duplicateIds) {
	    	SyncItem item = (SyncItem)itemsByLocalId.get(i);
	    	if (item.getHashKey().length() == 0) {
				try {
					item.setHashKey(item.computeHash());
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
			}
			if (!recentHashKey.equalsIgnoreCase(item.getHashKey())) {
				continue;
			} else {
		        item.setDuplicate(false);
		        hashPendingIds.remove(item.getLocalId());
		        itemsByLocalId.put(item.getLocalId(), item);
		        itemsToUpdate.put(item.getLocalId(), item);
		        break;
			}
	    }
	}
	
	/**
	 * The timer starts before the blocking accept, and only a first line of "START" cancels it and
	 * runs handleDeviceSyncRequest. The socket passed in is replaced by the one accept returns.
	 */
	public void acceptConnection(ConnectionTimer connectionTimer, Socket newSocket, ServerSocket serverSocket) {
		connectionTimer.start();
		this.serverSocket = serverSocket;
		this.socket = newSocket;
		try {
			logMessage("before accept");
			socket = serverSocket.accept();
			logMessage("after accept");
			socketWriter = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(socket.getOutputStream())), true);
			try {
				socketReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				String newLine = socketReader.readLine();
				logMessage("new line: " + newLine);
				if (newLine.equals("START")) {
					connectionTimer.cancel();
					handleDeviceSyncRequest();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			logMessage("before input");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	protected void mergeItems(SyncItem item1, SyncItem item2) {}
	
	/**
	 * SyncEvent's numeric fields carry payloads here: startTime holds the progress and endTime
	 * holds sizes or timestamps in the start dispatch methods.
	 */
	public void dispatchSavedProgress(int progress) {
		logMessage("dispatching saved progress");
		SyncEvent message = new SyncEvent("saveProgress");
		message.sequence = taskManagerType;
		message.startTime = progress;
		publish(message);
	}
	
	public void dispatchStartDownload(long totalSize) {
		syncing = true;
		SyncEvent message = new SyncEvent("startDownload");
		message.sequence = taskManagerType;
		message.endTime = totalSize;
		publish(message);
	}
	
	/**
	 * Each item is first registered in the size and hash index, so duplicates are flagged, then
	 * written as one JSON object. An item whose hash cannot be computed is sent with an empty hash
	 * key, and the whole array goes to the cloud in one update call.
	 */
	public void uploadItemsToCloud(SparseArray syncedItems) {
		JSONArray postContents = new JSONArray();
		for (int i=0; i<syncedItems.size(); i++) {
			SyncItem syncedItem = (SyncItem)syncedItems.valueAt(i);
			registerContent(syncedItem);
			try {
				JSONObject cloneObj = new JSONObject();
				cloneObj.put("serverid", syncedItem.getServerId());
				cloneObj.put("localid", syncedItem.getLocalId());
				cloneObj.put("size", syncedItem.getSize());
				if (syncedItem.getHashKey() == null || syncedItem.getHashKey().length() == 0) {
					try {
						syncedItem.setHashKey(syncedItem.computeHash());
					} catch (Exception e) {
						syncedItem.setHashKey("");
					}
				}
				cloneObj.put("hashkey", syncedItem.getHashKey());
				cloneObj.put("synced", syncedItem.getSynced());
				postContents.put(cloneObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String updateItems = postContents.toString();
		CloudApi.newUpdateDeviceContent(context, updateItems, taskManagerType).setCallback(new ResultCallback(this, null, false)).execute();
	}
	
	/**
	 * Items that left the selection have smart sync turned off and items that joined have it
	 * turned on, and count tallies both changes. For example, last {1,2} and new {2,3} turns off 1
	 * and turns on 3, so count is 2 and the state is saved and recounted. With no change nothing
	 * happens.
	 */
	public void updateSelectedIds(HashSet newSelectedIds) {
		int count = 0;
		for (int i : (HashSet<Integer>)lastSelectedIds) {
			if (!newSelectedIds.contains(i)) {
				SyncItem item = (SyncItem)itemsByLocalId.get(i);
		        item.setSmartSync(false);
		        count++;
			}
		}
		lastSelectedIds = new HashSet(newSelectedIds);
		for (int i : (HashSet<Integer>)newSelectedIds) {
			SyncItem item = (SyncItem)itemsByLocalId.get(i);
			if (item != null && !item.getSmartSync()) {
				item.setSmartSync(true);
				count++;
			}
		}
		if (count > 0) {
			refreshState();
			computeCounts();
		}
	}
	
	protected void compareItems(SyncItem item1, SyncItem item2) {}
	
	// Items are grouped by size; hashes are only computed once a size group holds more than one item.
	protected boolean registerContent(SyncItem syncedItem) {
		boolean duplicate = false;
		// The fallback HashSet is stored only in the branches that add to it, so a lookup alone
		// leaves itemsBySize unchanged.
		HashSet sizeHashes = (HashSet)itemsBySize.get(syncedItem.getHashSize(), new HashSet());
		if (sizeHashes.size() == 0) {
			logMessage("No content in this size");
			sizeHashes.add(syncedItem.getLocalId());
			itemsBySize.put(syncedItem.getHashSize(), sizeHashes);
			syncedItem.setDuplicate(false);
		} else {
			// With one earlier member, that member was stored unhashed, so its hash is computed
			// and indexed now that a second item of the same size arrived.
			if (sizeHashes.size() == 1) {
				try {
					SyncItem firstItem = (SyncItem)itemsByLocalId.get((Integer)sizeHashes.iterator().next());
					if (firstItem.getHashKey().length() == 0) {
						logMessage("Setting hashkey of first item in size");
						firstItem.setHashKey(firstItem.computeHash());
					}
					logMessage("Adding key: " + firstItem.getHashKey() + " for localid: " + firstItem.getLocalId());
					itemsByHash.put(firstItem.getHashKey(), firstItem.getLocalId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				if (syncedItem.getHashKey().length() == 0) {
					logMessage("Setting hashkey of checked item");
					syncedItem.setHashKey(syncedItem.computeHash());
				}
				sizeHashes.add(syncedItem.getLocalId());
				itemsBySize.put(syncedItem.getHashSize(), sizeHashes);
				// The item is a duplicate only if its hash is already held by a different local
				// id. Re-registering the same item finds its own id and stays non-duplicate.
				if (itemsByHash.get(syncedItem.getHashKey()) != null && ((Integer)itemsByHash.get(syncedItem.getHashKey())).intValue() != syncedItem.getLocalId()) {
					logMessage("Duplicate content!");
					syncedItem.setDuplicate(true);
					duplicate = true;
				} else {
					logMessage("Content with same hash not found");
			        syncedItem.setDuplicate(false);
			        logMessage("Adding key: " + syncedItem.getHashKey() + " for localid: " + syncedItem.getLocalId());
			        itemsByHash.put(syncedItem.getHashKey(), syncedItem.getLocalId());	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return duplicate;
	}
	
	protected void onSyncEnd() {}
	
	public void dispatchStatusUpdate(int status) {
		SyncEvent message = new SyncEvent("statusUpdate");
		message.sequence = taskManagerType;
		message.startTime = status;
		logMessage("dispatching status update event!!!!");
		publish(message);
	}
	
	public void dispatchStartShareDownload(long totalSize) {
		SyncEvent message = new SyncEvent("startShareDownload");
		message.sequence = taskManagerType;
		message.endTime = totalSize;
		publish(message);
	}
	
	/**
	 * Looks up a cloud or peer item in the device index without adding it. If the size group has
	 * exactly one unhashed member, that member is hashed and indexed first. For example, group
	 * 4096 holds local id 7; 7 gets hashed, and if the remote hash matches, the remote item takes
	 * local id 7 and true is returned. An empty group returns false without hashing.
	 */
	public boolean checkDuplicateContent(SyncItem remoteItem) {
		boolean duplicateExists = false;
		HashSet sizeHashes = (HashSet)itemsBySize.get(remoteItem.getHashSize(), new HashSet());
		if (sizeHashes.size() == 0) {
			logMessage("No content in this size");
			remoteItem.setDuplicate(false);
		} else {
			if (sizeHashes.size() == 1) {
				try {
					SyncItem firstItem = (SyncItem)itemsByLocalId.get((Integer)sizeHashes.iterator().next());
					if (firstItem.getHashKey().length() == 0) {
						logMessage("Setting hashkey of first item in size");
						firstItem.setHashKey(firstItem.computeHash());
					}
					logMessage("Adding key: " + firstItem.getHashKey() + " for localid: " + firstItem.getLocalId());
					itemsByHash.put(firstItem.getHashKey(), firstItem.getLocalId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			logMessage("Checking hash: " + remoteItem.getHashKey());
			Integer duplicateLocalId = (Integer)itemsByHash.get(remoteItem.getHashKey());
			if (duplicateLocalId != null) {
				logMessage("Content Exists! + " + duplicateLocalId);
				remoteItem.setLocalId(duplicateLocalId);
				duplicateExists = true;
			} else {
				logMessage("Content doesn't exist");
			}
		}
		return duplicateExists;
	}
	
	protected boolean isSameContent(SyncItem item1, SyncItem item2) {
		return false;
	}
	
	/**
	 * Clears the counters and sets deviceFetching before the scan thread starts, so
	 * reconcileCloudItems waits until the device side reports its end.
	 */
	public void startSyncProcess() {
		selectedCount = 0;
		selectedSize = 0;
		finished = false;
		syncedCount = 0;
		syncedSize = 0;
		unsyncedCount = 0;
		unsyncedSize = 0;
		deviceFetching = true;
		new Thread(cursorScanTask).start();
	}
	
	public void dispatchStartDeviceFetch(int taskType) {
		logMessage("dispatching event for start fetch " + taskType);
		// taskType 2 publishes "startCloudFetch" and any other value publishes "startDeviceFetch";
		// startTime carries the type as well.
		SyncEvent message = new SyncEvent(taskType == 2 ? "startCloudFetch" : "startDeviceFetch");
		message.sequence = taskManagerType;
		message.startTime = taskType;
		publish(message);
	}
	
	public void dispatchProgressChanged(long progress) {
		SyncEvent message = new SyncEvent("progressChanged");
		logMessage("Progress: " + progress);
		message.startTime = progress;
		message.sequence = taskManagerType;
		publish(message);
	}
	
	protected Cursor queryDeviceItems() {
		return null;
	}
	
	public void dispatchEndDeviceFetch(int taskType) {
		logMessage("dispatching event for end fetch " + taskType);
		// Types 1 and 2 each clear their own fetch flag; other values only publish.
		// dispatchEndCloudFetch applies the same rule under another token.
		if (taskType == 1) {
			deviceFetching = false;
		} else if (taskType == 2) {
			cloudFetching = false;
		}
		SyncEvent message = new SyncEvent("endDeviceFetch");
		message.sequence = taskManagerType;
		message.startTime = taskType;
		publish(message);
	}
	
	public void dispatchMaxChanged(long max) {
		SyncEvent message = new SyncEvent("maxChanged");
		logMessage("Max: " + max);
		message.endTime = max;
		message.sequence = taskManagerType;
		publish(message);
	}
	
	public void deleteItems() {
		logMessage("Deleting items");
		// Asks the cloud for deletions since the stored check time, then stores the current time
		// in seconds as the next check point.
		CloudApi.newDeletedContent(context, "" + CloudPrefs.getDeleteCheck(context, taskManagerType), "" + taskManagerType)
		.setCallback(new DeletedContentCallback(this, false)).execute();
		CloudPrefs.setDeleteCheck(context, taskManagerType, Long.valueOf(System.currentTimeMillis() / 1000));
	}

	public void dispatchEndCloudFetch(int taskType) {
		logMessage("dispatching event for end fetch " + taskType);
		if (taskType == 1) {
			deviceFetching = false;
		} else if (taskType == 2) {
			cloudFetching = false;
		}
		SyncEvent message = new SyncEvent("endCloudFetch");
		message.sequence = taskManagerType;
		message.startTime = taskType;
		publish(message);
	}

	public void dispatchProgressChangedDownload(long progress) {
		SyncEvent message = new SyncEvent("progressChangedDownload");
		logMessage("Progress: " + progress);
		message.startTime = progress;
		message.sequence = taskManagerType;
		publish(message);
	}
	
	/**
	 * Returns unsynced, non-duplicate device items keyed by local id, whether or not smart sync
	 * selects them.
	 */
	public SparseArray getUnsyncedItems() {
		SparseArray tempArray = new SparseArray();
		for (int i=0; i<itemsByLocalId.size(); i++) {
			SyncItem tempItem = (SyncItem)itemsByLocalId.valueAt(i);
			if (tempItem.getSynced() == 0 && !tempItem.getDuplicate()) {
				tempArray.put(tempItem.getLocalId(), tempItem);
			}
		}
		return tempArray;
	}
	
	public void showToast(int messageResId) {
		ValueEvent event = new ValueEvent("showToast");
		event.value = messageResId;
		event.code = taskManagerType;
		publish(event);
	}
	
	public void dispatchShareProgressChanged(long progress) {
		SyncEvent message = new SyncEvent("shareProgressChanged");
		message.startTime = progress;
		message.sequence = taskManagerType;
		publish(message);
	}
	
	protected void receiveItems() {}
	
	/**
	 * Splits device items into three buckets, leaving out duplicates: unsynced with smart sync
	 * goes to selected, unsynced without it to unsynced, and synced to synced. For example, sizes
	 * 10 (selected), 20 (unsynced) and 30 (synced) give 1/10, 1/20 and 1/30. It then ends the
	 * device fetch, clearing deviceFetching.
	 */
	public int computeCounts() {
		selectedCount = 0;
		selectedSize = 0;
		syncedCount = 0;
		syncedSize = 0;
		unsyncedCount = 0;
		unsyncedSize = 0;
		for (int i=0; i<itemsByLocalId.size(); i++) {
			SyncItem tempItem = (SyncItem)itemsByLocalId.valueAt(i);
			if (tempItem != null) {
				if (tempItem.getSynced() == 0) {
					if (!tempItem.getDuplicate()) {
						logMessage("Localid: " + tempItem.getLocalId());
						if (tempItem.getSmartSync()) {
							selectedCount++;
							selectedSize += tempItem.getSize();
						} else {
							unsyncedCount++;
							unsyncedSize += tempItem.getSize();
						}
					}
				} else {
					if (!tempItem.getDuplicate()) {
						syncedCount++;
						syncedSize += tempItem.getSize();
					}
				}
			}
		}
		dispatchEndDeviceFetch(1);
		return selectedCount;
	}
	
    /**
     * Rebuilds selectedIds with the same rule that computeCounts uses for its selected bucket.
     */
    public void collectSelectedIds() {
    	selectedIds.clear();
		for (int i=0; i<itemsByLocalId.size(); i++) {
			SyncItem tempItem = (SyncItem)itemsByLocalId.valueAt(i);
			if (tempItem.getSynced() == 0 && tempItem.getSmartSync() && !tempItem.getDuplicate()) {
				selectedIds.add(tempItem.getLocalId());
			}
		}
	}

	/**
	 * Returns false with a toast when Wi-Fi is required but absent, when offline, or when nothing
	 * is selected. Otherwise it resets the upload counters and starts cloudExistsTask on a new
	 * thread.
	 */
	public boolean startUpload() {
		boolean uploadStarted = false;
		if (CloudPrefs.isWifiOnly(context) && !NetworkUtil.isWifiConnected(context)) {
			showToast(R.string.no_wireless);
			return uploadStarted;
		}
		if (!NetworkUtil.isOnline(context)) {
			showToast(R.string.no_internet);
			return uploadStarted;
		}
		Cloud3.sendEvent(context, NavigationPaths.UPLOAD_EVENT, "", "");
		transferredBytes = 0;
		transferCount = 0;
		selectedSize = 0;
		selectedCount = 0;
		uploadFileCount = 0;
		uploadFileSize = 0;
		uploadDoneCount = 0;
		uploadDoneSize = 0;
		uploadSkipCount = 0;
		uploadSkipSize = 0;
		if (selectedIds.size() > 0) {
			new Thread(cloudExistsTask).start();
			uploadStarted = true;
		} else {
			showToast(R.string.no_content_selected);
		}
		return uploadStarted;
	}
	
	/**
	 * Backs up every item of this type that is not in the cloud yet and not deselected in smart
	 * sync.
	 */
	public boolean syncToCloud() {
		collectSelectedIds();
		return startUpload();
	}
	
	/**
	 * A push (z=2) says this type changed on the cloud: fetches the cloud list, then downloads every
	 * item that is not on the phone.
	 */
	public void syncFromCloud() {
		downloadAfterFetch = true;
		startDownloadThread();
	}
	
	public void stopUpload() {
		// uploadBinder has no value until something assigns it, so this needs a bound upload
		// service.
		uploadBinder.stopType(taskManagerType);
	}
	
	protected void onUploadStart() {}
	
	/**
	 * Sending side of a device transfer: sends the selected ids, reads the peer's reply, trims the
	 * selection to what the peer listed back, then sends the files. Whatever happens, the
	 * selection is cleared and deviceEndSync is published at the end, and an exception publishes
	 * status 0.
	 */
	public void handleDeviceSyncRequest() {
		Cloud3.sendEvent(context, NavigationPaths.SYNC_EVENT, "", "");
		sendSelectedIdsJson();
		
		try {
			String clientCheckIn = socketReader.readLine();
			logMessage("after checking with client: " + clientCheckIn);
			SyncResponse remoteItems = new SyncResponse();
			remoteItems.onResponse(0, clientCheckIn);
			SparseArray phoneItems = remoteItems.syncState.getItems();
			HashSet unavailableIds = new HashSet();
			// requestedCount is taken before trimming so removedCount can report the difference: 5
			// requested with 3 listed back gives removedCount 2.
			requestedCount = selectedIds.size();
			// drop selected ids that the other device did not report back
			for (int i : (HashSet<Integer>)selectedIds) {
				boolean exists = false;
				for (int j=0; j<phoneItems.size(); j++) {
					if (i == ((SyncItem)phoneItems.valueAt(j)).getLocalId()) {
						exists = true;
					}
				}
				if (!exists) {
					unavailableIds.add(i);
				}
			}
			for (int i : (HashSet<Integer>)unavailableIds) {
				selectedIds.remove(i);
			}
			sentCount = 0;
			removedCount = requestedCount - selectedIds.size();
			logMessage("selectedImages.size() = " + selectedIds.size());
			if (selectedIds.size() > 0) {
				logMessage("starting sync device");
				syncDeviceFiles();
				logMessage("sync device finished");
				String lastLine = socketReader.readLine();
				if (lastLine.equals("end")) {
					dispatchStatusUpdate(0);
				}
			} else {
				// With nothing left to send, "DONE" tells the peer the exchange is over.
				socketWriter.println("DONE" + "\r");
				dispatchStatusUpdate(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			dispatchStatusUpdate(0);
		}
		selectedIds.clear();
		dispatchDeviceEndSync();
	}
	
	protected void sendFileBytes() throws IOException, JSONException {}
	
	/**
	 * Writes the selection as one JSON line under "ids", computing any missing hash first. A hash
	 * that fails is sent as an empty string.
	 */
	public void sendSelectedIdsJson() {
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray itemArray = new JSONArray();
			for (int i : (HashSet<Integer>)selectedIds) {
				SyncItem syncItem = (SyncItem)itemsByLocalId.get(i);
				JSONObject tempObj = new JSONObject();
				tempObj.put("serverid", syncItem.getServerId());
				tempObj.put("localid", syncItem.getLocalId());
				tempObj.put("syncts", syncItem.getSyncTimestamp());
				tempObj.put("synced", syncItem.getSynced());
				tempObj.put("size", syncItem.getSize());
				if (syncItem.getHashKey() == null || syncItem.getHashKey().length() == 0) {
					try {
						syncItem.setHashKey(syncItem.computeHash());
					} catch (Exception e) {
						syncItem.setHashKey("");
					}
				}
				tempObj.put("hashkey", syncItem.getHashKey());
				itemArray.put(tempObj);
			}
		    jsonObject.put("ids", itemArray);
		    String jsonString = jsonObject.toString();
		    logMessage(jsonString);
		    socketWriter.println(jsonString + "\r");
		    socketWriter.flush();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void syncDeviceFiles() {
		try {
			// Status 4 is published before sending, then "DONE" after the bytes; closing the
			// writer ends the socket's output.
			dispatchStatusUpdate(4);
			sendFileBytes();
			socketWriter.println("DONE" + "\r");
			logMessage("copying file to byte array");
			logMessage("sending bytes to other device");
			socketWriter.flush();
			socketWriter.close();
			logMessage("done sending bytes to other device");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Sets cloudFetching and publishes startCloudFetch before the fetch thread runs, and resets
	 * the pending totals and shareDone.
	 */
	public void startDownloadThread() {
		cloudFetching = true;
		dispatchStartDeviceFetch(2);
		pendingCount = 0;
		pendingSize = 0;
		shareDone = false;
		new Thread(serverFetchTask).start();
	}
	
	/**
	 * Runs only when both fetches have finished. Each cloud item whose content matches a device
	 * item is linked to it: the device item takes the server id and timestamp and replaces the
	 * cloud entry. Synced device items whose cloud entry is gone or unsynced are set back to
	 * unsynced, and every flag change is queued in itemsToUpdate.
	 */
	protected void reconcileCloudItems() {
		if (!deviceFetching && !cloudFetching) {
			cloudCount = 0;
			cloudSize = 0;
			itemsToUpdate = new SparseArray();
			for (int i=0; i<itemsByServerId.size(); i++) {
				SyncItem cloudItem = (SyncItem)itemsByServerId.valueAt(i);
				cloudCount++;
				cloudSize += cloudItem.getSize();
				logMessage("all:" + cloudItem.getHashSize());
				// Both branches link a matched item the same way; the synced branch also marks a
				// synced cloud item with no local match as unsynced, so it becomes pending again.
				if (cloudItem.getSynced() == 0) {
					logMessage("not synced: " + cloudItem.getHashSize());
					if (checkDuplicateContent(cloudItem)) {
						cloudItem.setSynced(1);
						SyncItem deviceItem = (SyncItem)itemsByLocalId.get(cloudItem.getLocalId());
						if (deviceItem != null) {
							logMessage("device content found");
							deviceItem.setServerId(cloudItem.getServerId());
							deviceItem.setSyncTimestamp(cloudItem.getSyncTimestamp());
							if (deviceItem.getSynced() != 1) {
								deviceItem.setSynced(1);
						        itemsToUpdate.put(deviceItem.getLocalId(), deviceItem);
							}
					        itemsByServerId.put(cloudItem.getServerId(), deviceItem);
						}
					}
				} else {
					logMessage("synced: " + cloudItem.getHashSize());
					if (checkDuplicateContent(cloudItem)) {
						cloudItem.setSynced(1);
						SyncItem deviceItem = (SyncItem)itemsByLocalId.get(cloudItem.getLocalId());
						if (deviceItem != null) {
							logMessage("device content found");
							deviceItem.setServerId(cloudItem.getServerId());
							deviceItem.setSyncTimestamp(cloudItem.getSyncTimestamp());
							if (deviceItem.getSynced() != 1) {
								deviceItem.setSynced(1);
						        itemsToUpdate.put(deviceItem.getLocalId(), deviceItem);
							}
					        itemsByServerId.put(cloudItem.getServerId(), deviceItem);
						}
					} else {
						cloudItem.setSynced(0);
					}
				}
				if (cloudItem.getSynced() == 0) {
					pendingCount++;
					pendingSize += cloudItem.getSize();
				}
			}
			// Second pass over the device side: an item marked synced needs a cloud entry that is
			// itself synced, or it goes back to unsynced.
			for (int i=0; i<itemsByLocalId.size(); i++) {
				SyncItem deviceItem = (SyncItem)itemsByLocalId.valueAt(i);
				if (deviceItem.getSynced() == 1) {
					if (itemsByServerId.indexOfKey(deviceItem.getServerId()) < 0) {
						logMessage("Not found on cloud");
						deviceItem.setSynced(0);
						itemsToUpdate.put(deviceItem.getLocalId(), deviceItem);
					} else if (((SyncItem)itemsByServerId.get(deviceItem.getServerId())).getSynced() == 0) {
						deviceItem.setSynced(0);
				        itemsToUpdate.put(deviceItem.getLocalId(), deviceItem);
					}
				}
			}
			if (itemsToUpdate.size() > 0) {
				logMessage("updating server and local db");
				uploadItemsToCloud(itemsToUpdate);
			}
			// The counts are recomputed from the final map states, replacing the pending totals
			// tallied above, and both end-fetch events are published.
			computeCounts();
			computeDownloadCounts();
			// The flag set by syncFromCloud is used once here, so later fetches do not start a
			// download by themselves.
			if (downloadAfterFetch) {
				downloadAfterFetch = false;
				collectPendingDownloadIds();
			}
		}
	}
	
	/**
	 * Builds one JSON entry per pending server id, with its name URL-encoded as UTF-8 when
	 * present, and sends them in a single delete call only when at least one entry was built.
	 */
	public void sendDeleteRequest() {
		Cloud3.sendEvent(context, NavigationPaths.DELETE_EVENT, "", "");
		JSONArray possibleDeletes = new JSONArray();
		int deleteCount = 0;
		for (int i : (HashSet<Integer>)pendingDownloadIds) {
			SyncItem cloudItem = (SyncItem)itemsByServerId.get(i);
			try {
				JSONObject tempObj = new JSONObject();
				tempObj.put("serverid", cloudItem.getServerId());
				if (cloudItem.getName() != null) {
					tempObj.put("name", URLEncoder.encode(cloudItem.getName(), "UTF-8"));
				}
				possibleDeletes.put(tempObj);
				deleteCount++;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (deleteCount > 0) {
			CloudApi.newDeleteCloudContent(context, possibleDeletes.toString(), taskManagerType).setCallback(new DeleteCloudContentCallback(this, false)).execute();
		}
	}
	
	/**
	 * Removes each pending server id from the cloud map and marks the linked device item unsynced,
	 * then saves. pendingDownloadIds itself is left as it was.
	 */
	protected void removePendingDownloads() {
		for (int i : (HashSet<Integer>)pendingDownloadIds) {
			SyncItem tempItem = (SyncItem)itemsByServerId.get(i);
			tempItem.setSynced(0);
			logMessage("Local id: " + tempItem.getLocalId());
			SyncItem existingItem = (SyncItem)itemsByLocalId.get(tempItem.getLocalId());
			if (existingItem != null) {
				existingItem.setSynced(0);
			}
			itemsByServerId.remove(i);
		}
		refreshState();
	}
	
	/**
	 * Counts every cloud item and those still unsynced, then ends the cloud fetch, which clears
	 * cloudFetching.
	 */
	public int computeDownloadCounts() {
		pendingCount = 0;
		pendingSize = 0;
		cloudCount = 0;
		cloudSize = 0;
		for (int i=0; i<itemsByServerId.size(); i++) {
			SyncItem cloudItem = (SyncItem)itemsByServerId.valueAt(i);
			cloudCount++;
			cloudSize += cloudItem.getSize();
			if (cloudItem.getSynced() == 0) {
				pendingCount++;
				pendingSize += cloudItem.getSize();
			}
		}
		dispatchEndCloudFetch(2);
		return pendingCount;
	}
	
	/**
	 * Unlike startUpload, the network checks return false without a toast. The pending set is
	 * split by sync state: already-synced ids leave pendingDownloadIds and go to deviceIds. For
	 * example, pending {10, 11, 12} with 11 synced leaves {10, 12}, and 11 goes into the conflict
	 * list.
	 */
	public boolean startDownload() {
		if (CloudPrefs.isWifiOnly(context) && !NetworkUtil.isWifiConnected(context)) {
			return false;
		}
		if (!NetworkUtil.isOnline(context)) {
			return false;
		}
		Cloud3.sendEvent(context, NavigationPaths.DOWNLOAD_EVENT, "", "");
		transferredBytes = 0;
		transferCount = 0;
		pendingCount = 0;
		pendingSize = 0;
		downloadDoneCount = 0;
		downloadCount = 0;
		downloadSkipCount = 0;
		downloadDoneSize = 0;
		downloadSize = 0;
		downloadSkipSize = 0;
		shareCount = 0;
		shareDoneCount = 0;
		if (pendingDownloadIds.size() > 0) {
			// skip items that are already synced
			HashSet<Integer> deviceIds = new HashSet<Integer>();
			Iterator iterator = pendingDownloadIds.iterator();
			while (iterator.hasNext()) {
				Integer serverId = (Integer)iterator.next();
				if (((SyncItem)itemsByServerId.get(serverId)).getSynced() == 1) {
					iterator.remove();
					deviceIds.add(serverId);
				} else {
					pendingCount++;
					pendingSize += ((SyncItem)itemsByServerId.get(serverId)).getSize();
				}
			}
			// Some of the selection is already on the phone: the screen lists them, and its OK
			// downloads the rest.
			if (pendingCount > 0 && deviceIds.size() > 0) {
				dispatchOpenConflicts(deviceIds, itemsByServerId);
				return false;
			} else if (pendingCount > 0) {
				bindDownloadService();
				dispatchStartDownload(pendingSize);
			} else {
				showToast(R.string.content_exists);
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Queues every cloud item not yet on the phone and hands them to startDownload, which applies
	 * its network and conflict checks.
	 */
	public void collectPendingDownloadIds() {
		pendingDownloadIds.clear();
		for (int i=0; i<itemsByServerId.size(); i++) {
			SyncItem syncItem = (SyncItem)itemsByServerId.valueAt(i);
			if (syncItem.getSynced() == 0) {
				pendingDownloadIds.add(syncItem.getServerId());
			}
		}
		startDownload();
	}
	
	/**
	 * The hook runs before the service is told to stop, and downloadBinder must already be set by
	 * a bound download service.
	 */
	public void stopDownload() {
		onDownloadStopped();
		downloadBinder.stopType(taskManagerType);
	}
	
	protected void onDownloadStopped() {}
}
