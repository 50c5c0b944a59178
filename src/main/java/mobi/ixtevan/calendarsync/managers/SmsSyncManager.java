/*
 * Supplies the SMS-specific steps that the SyncTaskManager base calls: reading device messages
 * from the sms content provider, building and copying SmsMessage items, comparing items by hash
 * key, and queuing upload or import jobs on the binders. For device-to-device transfer, the sender
 * joins the selected messages' JSON into one document and sends it over the socket after a size
 * handshake. The receiver reads that document, writes each message into the provider, records the
 * resulting items and uploads them to the cloud once the peer says DONE.
 */
package mobi.ixtevan.calendarsync.managers;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;

import java.io.IOException;
import java.util.Iterator;

import mobi.ixtevan.nu.managers.sync.ImportTask;
import mobi.ixtevan.nu.managers.sync.UploadTask;
import mobi.ixtevan.nu.model3.SmsMessage;
import mobi.ixtevan.nu.model3.SyncItem;
import mobi.ixtevan.nu.model.FileInfoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controls synchronizing SMS messages. Provides functionality for comparing
 * local instances with cloud instances and synchronizing them. It's
 * implemented as a singleton so that only one instance is created.
 */

@SuppressLint("UseSparseArrays")
public class SmsSyncManager extends SyncTaskManager {

	/**
	 * Typed as the base class. clearSyncFiles sets it back to null so that the next getInstance
	 * builds a new manager.
	 */
	private static SyncTaskManager instance = null;

	protected String logTag = "NuSMS";

	public SmsSyncManager(Context context) {
		super(context, 4);
	}

	public static SyncTaskManager getInstance(Context context) {
		if (instance == null) {
			instance = new SmsSyncManager(context);
		}
		return instance;
	}

	// ***********************************************************//
	// ********************* Import section **********************//
	// ***********************************************************//

	private void importSmses(String jsonString) {

		try {

			// Expects an object whose smses array holds one object per message. Only address,
			// body, read, date, type and seen are copied into the provider values, each as a
			// string. Malformed JSON is caught below and only printed, and rows already written
			// stay in place.
			JSONObject base = new JSONObject(jsonString);

			// Replaced on every import, so it holds only the items touched by this document, and
			// receiveItems uploads exactly this set.
			itemsToUpdate = new SparseArray<SyncItem>();

			if (base.has("smses")) {

				JSONArray smses = base.getJSONArray("smses");

				for (int i = 0; i < smses.length(); i++) {
					ContentValues values = new ContentValues();
					JSONObject json = smses.getJSONObject(i);

					Iterator<String> keys = json.keys();

					while (keys.hasNext()) {

						String key = keys.next();

						if (key.equals("address") || key.equals("body")
								|| key.equals("read") || key.equals("date")
								|| key.equals("type") || key.equals("seen")) {
							logMessage("key: " + key + " value: " + json.get(key).toString());
							values.put(key, json.get(key).toString());
						}

					}

					// inbox unless the message states its own type
					int type = 1;

					if(json.has("type"))
					{
						type = json.getInt("type");
						logMessage("type of this sms is: " + type);
					}
					
					// The i-th JSON message is paired with the i-th entry of pendingItems. Both
					// must therefore list messages in the same order, and pendingItems needs at
					// least as many entries as the array, or valueAt throws. The pending item's
					// server id decides whether a local copy already exists.
					SmsMessage localSms = (SmsMessage) itemsByServerId
							.get(pendingItems.valueAt(i).getServerId());

					if (localSms != null) {

						int localId = localSms.getLocalId();

						// An existing message is updated in place through the base sms URI,
						// matched on its local _id.
						context.getContentResolver().update(
								Uri.parse(getSmsUri(-1)), values,
								"_id = " + localId, null);

						localSms.setServerId(pendingItems.valueAt(i)
								.getServerId());
						localSms.setSyncTimestamp(pendingItems.valueAt(i)
								.getSyncTimestamp());
						localSms.setSynced(pendingItems.valueAt(i).getSynced());
						itemsToUpdate.put(localSms.getLocalId(), localSms);
						itemsByLocalId.put(localSms.getLocalId(), localSms);
						// Only items marked synced are indexed by server id.
						if (localSms.getSynced() == 1)
							itemsByServerId.put(localSms.getServerId(),
									localSms);
					} else {

						logMessage("before inserting");
						
						Uri uri = context.getContentResolver().insert(
								Uri.parse(getSmsUri(type)), values);

						// A null URI means no row was inserted, and the message is then not
						// tracked in any map.
						if (uri != null) {
							int id = Integer.parseInt(uri.getLastPathSegment());
							localSms = new SmsMessage();
							localSms.setLocalId(id);
							localSms.setServerId(pendingItems.valueAt(i)
									.getServerId());
							localSms.setSyncTimestamp(pendingItems.valueAt(i)
									.getSyncTimestamp());
							localSms.setSynced(pendingItems.valueAt(i)
									.getSynced());
							itemsToUpdate.put(localSms.getLocalId(), localSms);
							itemsByLocalId.put(localSms.getLocalId(), localSms);
							if (localSms.getSynced() == 1)
								itemsByServerId.put(localSms.getServerId(),
										localSms);
						}
						else{
							logMessage("uri is null");
						}
						logMessage("after inserting");
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Maps a folder type to its sms content URI. -1 gives the base URI used for updates, and any
	 * unlisted value yields an empty string.
	 */
	private String getSmsUri(int type)
	{
		String uri = "";
		
		switch(type)
		{
		case -1:
		    uri = "content://sms/";
		    break;
		case 0:
		    uri = "content://sms/all";
		    break;
		case 1:
		    uri = "content://sms/inbox";
		    break;
		case 2:
		    uri = "content://sms/sent";
		    break;
		case 3:
		    uri = "content://sms/draft";
		    break;
		case 4:
		    uri = "content://sms/outbox";
		    break;
		case 5:
		    uri = "content://sms/failed";
		    break;
		case 6:
		    uri = "content://sms/queued";
		    break;
		case 7:
		    uri = "content://sms/undelivered";
		    break;
		case 8:
		    uri = "content://sms/conversations";
		    break;
		}
		 
		return uri;
	}

	@Override
	public void clearSyncFiles() {
		super.clearSyncFiles();
		// Drops the singleton so the next getInstance constructs a new SmsSyncManager.
		instance = null;
	}

	@Override
	protected SyncItem itemFromCursor(Cursor cursor) {
		return new SmsMessage(cursor, context);
	}

	@Override
	protected SyncItem createFromRaw(com.google.gson.stream.JsonReader sms) {
		return new SmsMessage(sms);
	}

	@Override
	protected SyncItem copyItem(SyncItem item) {
		// Copies the content and hash data but resets the server id to -1, the sync timestamp to
		// -1 and synced to 0, so the copy reads as never uploaded.
		SmsMessage localItem = new SmsMessage();

		localItem.setLocalId(item.getLocalId());
		localItem.setSize(item.getSize());
		localItem.setHashSize(item.getHashSize());
		localItem.setServerId(-1);
		localItem.setSyncTimestamp(-1L);
		localItem.setSynced(0);

		localItem.setJson(((SmsMessage) item).getJson());
		localItem.setHashKey(item.getHashKey());
		localItem.setName(((SmsMessage) item).getName());
		localItem.setBody(((SmsMessage) item).getBody());

		return localItem;
	}

	@Override
	protected void logMessage(String msg) {
		// logging is disabled for this manager
	}

	/**
	 * Copies the message content (json, name, body) from the local item onto the cloud item. The
	 * hash and sizes are handled by updateDate below.
	 */
	@Override
	protected void copyFields(SyncItem localItem, SyncItem cloudItem) {
		((SmsMessage) cloudItem).setJson(((SmsMessage) localItem).getJson());
		((SmsMessage) cloudItem).setName(((SmsMessage) localItem).getName());
		((SmsMessage) cloudItem).setBody(((SmsMessage) localItem).getBody());
	}

	/**
	 * Copies the hash key and sizes, so that after this call hasChanged reports the pair as
	 * unchanged.
	 */
	@Override
	protected void updateDate(SyncItem localItem, SyncItem cloudItem) {
		cloudItem.setHashKey(localItem.getHashKey());
		cloudItem.setSize(localItem.getSize());
		cloudItem.setHashSize(localItem.getHashSize());
	}

	@Override
	protected boolean hasChanged(SyncItem localItem, SyncItem cloudItem) {
		// Only the hash keys are compared; size and content fields play no part.
		return !cloudItem.getHashKey().equals(localItem.getHashKey());
	}

	@Override
	protected Cursor queryDeviceItems() {
		Cursor smsCursor = context
				.getContentResolver()
				.query(Uri.parse("content://sms/"),
						null/* Any field */, null, null, null);
		// Without a projection constraint, all of the columns will
		// be present in the cursor.
		return smsCursor;
	}

	@Override
	protected void pushChanges() {

		// Builds one upload job holding a summary of every selected item, keyed by local id, then
		// queues it and starts this type. addTask must come first, because startType only releases
		// jobs that are already queued.
		UploadTask task = new UploadTask(context, taskManagerType);

		for (int id : selectedIds) {
			task.putItem(((SmsMessage) itemsByLocalId.get(id)).toSummary(), id);
		}

		uploadBinder.addTask(task, taskManagerType);

		uploadBinder.startType(taskManagerType);

	}

	@Override
	protected void sendFileBytes() throws IOException, JSONException {

		// Builds {"smses":[...]} by joining each selected item's stored JSON with commas. The
		// counter i keeps the comma off the last element, since selectedIds is walked as a
		// collection.
		String jsonString = "{\"smses\":[";

		int i = 0;

		for (int id : selectedIds) {
			jsonString += ((SmsMessage) itemsByLocalId.get(id)).getJson();
			if (i < selectedIds.size() - 1) {
				jsonString += ",";
			}
			i++;
		}

		jsonString += "]}";

		logMessage("copying file to byte array");

		byte[] array;

		array = jsonString.getBytes("UTF-8");

		String file = "";

		JSONObject json = new JSONObject();
		// The peer first receives the byte length as a one-line JSON object and must answer OK
		// before the raw UTF-8 bytes follow. Any other answer sends nothing and leaves sentCount
		// unchanged.
		json.put("size", array.length);

		file = json.toString();

		socketWriter.println(file + "\r");

		if (socketReader.readLine().equals("OK")) {
			logMessage("sending bytes to other device");
			socket.getOutputStream().write(array);
			logMessage("done sending bytes to other device");
			sentCount = selectedIds.size();
		}
	}

	@Override
	protected void receiveItems() {
		try {
			// Mirrors sendFileBytes: read the size line, answer OK, read exactly that many bytes,
			// answer OK again, import, then wait for DONE before uploading.
			String input = socketReader.readLine();

			FileInfoResponse fileInfo = new FileInfoResponse();

			fileInfo.onResponse(1, input);

			socketWriter.println("OK\r");

			// read the sms file

			String response = readStreamToString(socket.getInputStream(),
					Integer.parseInt(fileInfo.size));

			// ****************** reply back that we have finished downloading
			// ************************//

			socketWriter.println("OK\r");

			// The size from the first line bounds the read, so response holds the whole document
			// before it is parsed.
			importSmses(response);

			// ******************* send the changes back to reflect the current
			// cursors status *************//

			input = socketReader.readLine();

			// Only a DONE line triggers the cloud upload of the imported items. A closed stream
			// yields null, and the upload is skipped.
			if (input != null && input.equals("DONE")) {
				sentCount = itemsToUpdate.size();
				uploadItemsToCloud(itemsToUpdate);
			}

			// Status 0 is dispatched on both the normal and the exception path, so the caller is
			// always notified.
			dispatchStatusUpdate(0);
		} catch (Exception e) {
			e.printStackTrace();
			dispatchStatusUpdate(0);
		}
	}

	@Override
	protected void pushUpdates() {
		// Nothing is queued when no server items are pending. Otherwise one import job summarizes
		// each pending server item, keyed by server id.
		if (pendingDownloadIds.size() > 0) {

			ImportTask task = new ImportTask(context, taskManagerType);

			for (int id : pendingDownloadIds) {
				task.putItem(((SmsMessage) itemsByServerId.get(id)).toSummary(), id);
			}

			downloadBinder.addTask(task, taskManagerType);

			downloadBinder.startType(taskManagerType);

		}
	}
}
