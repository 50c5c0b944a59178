/*
 * Syncs the device's contacts as vCards with a cloud service and with another device over a
 * socket. queryDeviceItems caches names, phones and emails by contact id, and itemFromCursor then
 * builds Contact items from those caches. Incoming vCard bytes go through parseVCards. The library
 * committer writes each entry into the contacts provider, and onEnd reads the created raw contacts
 * back as Contact objects. onEnd takes server fields from sourceContacts by position, then hands
 * the batch to detectCloudContacts and uploadItemsToCloud. parseVCards must set sourceContacts and
 * uriCollector before onEnd runs.
 */
package mobi.ixtevan.calendarsync.managers;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.vcard.VCardComposer;
import com.android.vcard.VCardEntry;
import com.android.vcard.VCardEntryCommitter;
import com.android.vcard.VCardEntryConstructor;
import com.android.vcard.VCardEntryHandler;
import com.android.vcard.VCardParser;
import com.android.vcard.VCardParser_V21;
import com.android.vcard.VCardParser_V30;

import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.managers.sync.ImportTask;
import mobi.ixtevan.nu.managers.sync.UploadTask;
import mobi.ixtevan.nu.model3.Contact;
import mobi.ixtevan.nu.model3.SyncItem;
import mobi.ixtevan.nu.model.FileInfoResponse;
import mobi.ixtevan.nu.model2.ContentItem;
import mobi.ixtevan.nu.util.CloudPrefs;

@SuppressLint("UseSparseArrays")
public class VCardContactManager extends SyncTaskManager implements VCardEntryHandler {
	/**
	 * Shared instance returned by getInstance; clearSyncFiles sets it to null so the next
	 * getInstance call builds a new manager.
	 */
	protected static SyncTaskManager instance;
    protected String logTag = "NuContacts";

	/**
	 * Per-contact caches keyed by contact id and rebuilt by queryDeviceItems: phone and email
	 * lists of strings, and a map of given and family name.
	 */
	private SparseArray phonesByContactId;
	private SparseArray emailsByContactId;
	private SparseArray namesByContactId;	
	public VCardContactManager(Context context) {
		super(context, 2);
	}

	public static SyncTaskManager getInstance(Context context) {
		// Created on the first call; later calls return the same object whatever context they
		// pass.
		if (instance == null) {
			instance = new VCardContactManager(context);
		}
		return instance;
	}

	VCardEntryCommitter uriCollector;
	
	@Override
	protected void startInboxSync() {
		
		// Runs only when shared items are waiting; each extraList entry is a key into extras for
		// the ContentItem describing one shared contact.
		if (extraList.size() > 0) {
			ImportTask importTask = new ImportTask(context, taskManagerType);
			importTask.getCalendarId(context);
			importTask.setShared(true);
			ContentItem item;
			int sizeTotal = 0;
			for (int i = 0; i < extraList.size(); i++) {
				// A placeholder contact holding just the server id and size is enough for the
				// import summary; the message id is set on every pass, so the task keeps the last
				// item's.
				Contact contact = new Contact();
				item = (ContentItem) extras.get(extraList.get(i));					
				contact.setServerId(item.getServerId());
				contact.setSize(item.getSize());
				contact.setHashSize(1);
				importTask.putItem(contact.toSummary(), contact.getServerId());
				importTask.setMessageId(item.getMessageId());
				// The sizes are summed for the download progress, e.g. items of 300 and 500 bytes
				// report 800.
				sizeTotal += contact.getSize();
			}
			
			// The task is added before its type is started, so the start call finds it queued.
			inboxBinder.addTask(importTask, taskManagerType);
			dispatchStartShareDownload(sizeTotal);
			inboxBinder.startType(taskManagerType);			
		}
	}

	@Override
	public void clearSyncFiles() {
		super.clearSyncFiles();
		instance = null;
	}
	
	/**
	 * Joins the values, not the keys, in index order: values 5 and 9 give "5,9", and an empty
	 * array gives an empty string because the trailing comma is trimmed only when present.
	 */
	public String joinValues(SparseIntArray ids){
		String remoteIdsString = "";
		for (int i = 0; i < ids.size(); i++) {
			remoteIdsString += ids.valueAt(i) + ",";
		}
		if (remoteIdsString.endsWith(",")) {
			remoteIdsString = remoteIdsString.substring(0, remoteIdsString.length() - 1);
		}
		
		return remoteIdsString;
	}
	
	@Override
	protected SyncItem itemFromCursor(Cursor cursor) {
		// _ID is read as a string and parsed. Each cache lookup falls back to a new empty list or
		// map, so a contact with no phones, emails or names still gets non-null collections.
		// queryDeviceItems must have filled the caches first.
		int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex(BaseColumns._ID)));
		Contact contact = new Contact(cursor, context, (ArrayList) phonesByContactId.get(id, new ArrayList()),(ArrayList) emailsByContactId.get(id, new ArrayList()), (HashMap) namesByContactId.get(id, new HashMap()));		
		return contact;
	}
	
	@Override
	protected SyncItem createFromRaw(com.google.gson.stream.JsonReader rawItem) {
		SyncItem contact = new mobi.ixtevan.nu.model3.Contact(rawItem);
		return contact;
	}
		
	@Override
	protected SyncItem copyItem(SyncItem target) {
		Contact contact = new mobi.ixtevan.nu.model3.Contact();
		contact.setLocalId(target.getLocalId());
		contact.setSize(target.getSize());
		contact.setHashSize(1);
		contact.setServerId(-1);
		contact.setSyncTimestamp(-1L);
		contact.setSynced(0);
		contact.setName(((Contact) target).getName());
		contact.setContactVersion(((Contact) target).getContactVersion());
		contact.setLookupKey(((Contact) target).getLookupKey());
		contact.setVcard(((Contact) target).getVcard());
		contact.setHashKey(target.getHashKey());
		
		contact.setPhones(((Contact) target).getPhones());
		return contact;
	}

	@Override
	public void onStart() {
		logMessage("Started parsing vcard");
	}

	
	@Override
	protected void uploadItem(int id){
		super.uploadItem(id);
		// The vCard is composed from the contacts provider by lookup key only when it is empty,
		// and the size then becomes its byte length in the platform default charset.
		Contact contact = (Contact) itemsByLocalId.get(id);
		if (contact.getVcard().length() == 0) {
			
			contact.setVcard(lookupVCardData(contact.getLookupKey()));
			logMessage("for "  + contact.getLookupKey() + " vcard: " + contact.getVcard());
			contact.setSize(contact.getVcard().getBytes().length);
		} else {
			logMessage("Contact vcard is not empty");
		}
	}
	
	@Override
	protected void onItemsApplied(SparseArray changedItems) {
		// A reload is dispatched only when something actually changed.
		if (changedItems.size() > 0) {
			dispatchReload();
		}
	}

	@Override
	protected void applyScannedItems(SparseArray scannedItems){
		// The cloud timestamp is reset only when no contact is known to the cloud yet
		boolean isFirstSync = true;
		// Stops at the first contact that already has a cloud copy; an empty itemsByLocalId also
		// counts as a first sync.
		for (int i = 0; i < itemsByLocalId.size(); i++) {
			Contact item = (Contact) itemsByLocalId.valueAt(i);
			if (!item.getHasCloud()) continue;
			isFirstSync = false;
			break;			
		}
		if (isFirstSync) CloudPrefs.setNuContactsTimestamp(context, 0);
		detectCloudContacts(scannedItems);
	}
		
	@Override
	public void onEntryCreated(VCardEntry entry) {
		logMessage("Entry created: " + entry.toString());

	}
	
	@Override
	protected void logMessage(String message){
		return;
	}
	
	
	@Override
	protected void copyFields(SyncItem source, SyncItem target) {
		((Contact) target).setLocalId(((Contact) source).getLocalId());		
		((Contact) target).setLookupKey(((Contact) source).getLookupKey());
		target.setSize(source.getSize());
		target.setHashSize(1);
	}
	
	/**
	 * Items whose server fields onEnd pairs, by position, with the raw contacts created during
	 * parsing.
	 */
	SparseArray sourceContacts;
	/**
	 * When true, onEnd finishes a download: it dispatches the end event, clears loading and resets
	 * this flag.
	 */
	boolean initialLoad = false;
	public void parseVCards(byte[] fileContents, SparseArray itemsToUpdate){
		sourceContacts = itemsToUpdate;
		
		// The parser feeds entries to the constructor, which passes each finished entry to both
		// handlers. The committer writes it into the contacts provider and records the created
		// URIs, which onEnd later reads back.
		VCardEntryConstructor constructor = new VCardEntryConstructor(-1073741823);
		uriCollector = new VCardEntryCommitter(context.getContentResolver());
		constructor.addEntryHandler(uriCollector);
		constructor.addEntryHandler(this);
		
		ByteArrayInputStream reader = new ByteArrayInputStream(fileContents);
		VCardParser parser = new VCardParser_V30();
		
		// If the 3.0 parser throws, the same bytes are parsed once more with the 2.1 parser and a
		// new constructor using a different vCard type value. The same committer is attached
		// again, so onEnd reads one URI list for both attempts.
		try {
			parser.addInterpreter(constructor);			
			parser.parse(reader);			
		} catch (Exception e1) {
			e1.printStackTrace();
			// Retry with the alternate parser and vCard type
			parser = new VCardParser_V21();
			try {
				constructor = new VCardEntryConstructor(-1073741824);
				constructor.addEntryHandler(uriCollector);
				constructor.addEntryHandler(this);
				parser.addInterpreter(constructor);			
				// ByteArrayInputStream's mark defaults to position 0, so this rewinds to the
				// start; without it the second parser would begin where the first stopped.
				reader.reset();
				parser.parse(reader);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Concatenates the vCards of every contact matching the lookup key. It returns an empty string
	 * if init fails or an exception is thrown, and the finally block terminates any composer that
	 * was created.
	 */
	public String lookupVCardData(String lookup) {
		String vcard = "";
		String selection = "lookup = '" + lookup + "'";
		VCardComposer handler = null;
		try {
			handler = new VCardComposer(context);
			if (handler.init(selection, null)) {
				while (!handler.isAfterLast()) {
					vcard += handler.createOneEntry();
				}
			}
		} catch (Exception e) {
			logMessage(e.getLocalizedMessage());
		} finally {
			if (handler != null) {
				handler.terminate();
			}
		}
		return vcard;
	}
	
	
	
	@Override
	public void onEnd() {
		Log.v("DevVCard", "End parsing vcard");
		// Starts a fresh batch for this parse. Only raw_contacts URIs advance counter, so data-row
		// URIs don't shift the pairing with sourceContacts. For example, the second raw contact
		// takes sourceContacts.valueAt(1), and any raw contact beyond the array's size gets a null
		// source.
		itemsToUpdate = new SparseArray();
		Cursor n;
		int counter = 0;
		for (Uri uri : (ArrayList<Uri>) uriCollector.getCreatedUris()) {
			if (uri.toString().contains("raw_contacts")) {
				logMessage(uri.toString());
				SyncItem source = counter < sourceContacts.size() ? (SyncItem) sourceContacts.valueAt(counter) : null;
				if (source == null) {
					logMessage("temp[contactounter] is null");
				}
				long rawContactId = ContentUris.parseId(uri);
				
				String selection = BaseColumns._ID + " = " + rawContactId;
				// The created raw contact is read back to find its aggregated contact id, which
				// keys the name, phone and email queries below.
				Cursor c = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, selection, null, null);
				
				c.moveToFirst();
			
				if(c.getCount() > 0){
					
					int cid = Integer.parseInt(c.getString(c.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID)));

					n = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.MIMETYPE	+ " = '" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "' AND " + ContactsContract.Data.CONTACT_ID + " = " + cid, null, null);
					int firstNameIndex = n.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
					int lastNameIndex = n.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);	
					HashMap<String, String> map = new HashMap<String, String>();
					// When several name rows exist, the last one read wins, because both keys are
					// overwritten.
					while (n.moveToNext()) {						
						String firstName = n.getString(firstNameIndex);
						String lastName = n.getString(lastNameIndex);
						
						map.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, firstName);
						map.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, lastName);						
					}
					n.close();
	
					// Get all phone numbers.
					Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + cid, null, null);
					int numberIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					ArrayList<String> phs = new ArrayList<String>();
					while (phones.moveToNext()) {
						String number = phones.getString(numberIndex);
						phs.add(number);
					}
					phones.close();
	
					// Get all email addresses.
					Cursor emails = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + cid, null, null);
					int emailIndex = emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

					ArrayList<String> emls = new ArrayList<String>();
					while (emails.moveToNext()) {
						String email = emails.getString(emailIndex);
						emls.add(email);
					}
					emails.close();
					
					// The aggregate contacts row gives the Contact constructor the remaining
					// fields, such as local id and version.
					Cursor contactRow = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, BaseColumns._ID + " = ?", new String[] { "" + cid }, null);
					contactRow.moveToFirst();
					Contact contact = new Contact(contactRow, context, phs, emls, map);
					contactRow.close();
					logMessage("contact version: " + contact.getContactVersion() + " contactid: " + contact.getLocalId() + " raw contact id: " + rawContactId);
					// an entry with no source item is kept as a contact not yet on the cloud
					if (source != null) {
						contact.setServerId(source.getServerId());
						contact.setSyncTimestamp(source.getSyncTimestamp());
						contact.setSynced(source.getSynced());
					}
					// Every created contact joins both this batch and the local index; only synced
					// contacts are also indexed by server id.
					itemsToUpdate.put(contact.getLocalId(), contact);
					itemsByLocalId.put(contact.getLocalId(), contact);
					if (contact.getSynced() == 1) {
						itemsByServerId.put(contact.getServerId(), contact);
					}					
				}
				c.close();
				counter ++;
			} 
		}

		// The new batch is checked against the cloud and then uploaded.
		detectCloudContacts(itemsToUpdate);
		uploadItemsToCloud(itemsToUpdate);
		if (initialLoad) {
			initialLoad = false;
			dispatchEndDownload();
			loading = false;
		}
	
	}
	
	@Override
	protected void updateDate(SyncItem source, SyncItem target) {
		((Contact) target).setName(((Contact) source).getName());
		((Contact) target).setContactVersion(((Contact) source).getContactVersion());
		target.setHashKey(source.getHashKey());
	}
	
	/**
	 * Builds {"contacts":[{"contactid":id,"phones":[...]}]} from the items and posts it with the
	 * stored contacts timestamp; a DetectContactsCallback on this manager receives the reply.
	 * Nothing is sent for null input, and true is returned either way.
	 */
	public boolean detectCloudContacts(SparseArray itemsToUpdate) {
		Contact contact;
		if (itemsToUpdate != null) {			
			JSONObject jObject = new JSONObject();
			JSONArray jArray = new JSONArray();
			JSONObject jObjectI;
			try {
				for (int i=0; i<itemsToUpdate.size(); i++) {
					contact = (Contact) itemsToUpdate.valueAt(i);
					jObjectI = new JSONObject();
						jObjectI.put("contactid", contact.getLocalId());
						JSONArray jArray2 = new JSONArray();
						for (int j = 0; j < contact.getPhoneCount(); j++){
							jArray2.put(contact.getPhone(j));
						}
					jObjectI.put("phones", jArray2);
					jArray.put(jObjectI);
				}			
				jObject.put("contacts", jArray);
			} catch (JSONException e) {
					e.printStackTrace();
			}
			// This is 0 right after applyScannedItems resets it on a first sync.
			long lastUpdate = CloudPrefs.getNuContactsTimestamp(context);
			
			CloudApi.newDetectCloudContacts(context, jObject.toString(), lastUpdate).setCallback(new DetectContactsCallback(this, false)).execute();
		}
		return true;
	}
	
	@Override
	protected boolean hasChanged(SyncItem scanned, SyncItem known) {
		return ((Contact) scanned).getContactVersion() != ((Contact) known).getContactVersion();
	}
	
	@Override
	protected Cursor queryDeviceItems() {		
		// The returned cursor covers only contacts in visible groups, sorted by display name.
		// Before returning, the method rebuilds the three caches from unfiltered queries over all
		// name, phone and email rows, so itemFromCursor may read the cursor only after this
		// returns.
		String select = ContactsContract.Contacts.IN_VISIBLE_GROUP + " = '1'";
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, select, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
		
		namesByContactId = new SparseArray<HashMap<String,String>>();
		phonesByContactId = new SparseArray<ArrayList<String>>();
		emailsByContactId = new SparseArray<ArrayList<String>>();
		
		
		Cursor n;
		n = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.MIMETYPE	+ " = '" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'", null, null);
		int idIndex = n.getColumnIndex(ContactsContract.Data.CONTACT_ID);
		int firstNameIndex = n.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
		int lastNameIndex = n.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);		
		while (n.moveToNext()) {
			int cid = n.getInt(idIndex);
			String firstName = n.getString(firstNameIndex);
			String lastName = n.getString(lastNameIndex);
			// For an unseen id, get returns the new default map; put then stores it so that later
			// rows for the same contact add to it.
			HashMap<String, String> map = (HashMap<String, String>) namesByContactId.get(cid, new HashMap<String, String>());
			map.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, firstName);
			map.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, lastName);
			namesByContactId.put(cid, map);
		}
		n.close();
		
		
		n = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		idIndex = n.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
		int numberIndex = n.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
		while (n.moveToNext()) {
			int cid = n.getInt(idIndex);
			String number = n.getString(numberIndex);
			ArrayList phones = (ArrayList) phonesByContactId.get(cid, new ArrayList());
			phones.add(number);
			phonesByContactId.put(cid, phones);
		}
		n.close();
		
		
		n = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, null, null, null);
		idIndex = n.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
		int emailIndex = n.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
		while (n.moveToNext()) {
			int cid = n.getInt(idIndex);
			String email = n.getString(emailIndex);
			ArrayList emls = (ArrayList) emailsByContactId.get(cid, new ArrayList());
			emls.add(email);
			emailsByContactId.put(cid, emls);
		}
		n.close();
		

		return cursor;
		
	}
	
	@Override
	protected void pushChanges() {

		UploadTask uploadTask;
		if (selectedIds.size() > 0) {
			uploadTask = new UploadTask(context, taskManagerType);
			for (int localId: (HashSet<Integer>) selectedIds) {								
				uploadTask.putItem(((Contact) itemsByLocalId.get(localId)).toSummary(), localId);
			}
			uploadBinder.addTask(uploadTask, taskManagerType);
			uploadBinder.startType(taskManagerType);
		}
	}
	
	@Override
	protected void sendFileBytes() throws IOException, JSONException {
		Log.v("dev", "Writing to file");
		String vfcString = "";
		for (int localId: (HashSet<Integer>) selectedIds) {
			uploadItem(localId);
			Contact contact = (Contact) itemsByLocalId.get(localId);
			vfcString += contact.getVcard();			
		}
		
		logMessage("copying file to byte array");
		byte[] vcardBytes = vfcString.getBytes("UTF-8");
		JSONObject sendInfo = new JSONObject();
		sendInfo.put("size", vcardBytes.length);
		
		socketWriter.println(sendInfo.toString() + "\r");
		if (socketReader.readLine().equals("OK")) {
			logMessage("sending bytes to other device");
			socket.getOutputStream().write(vcardBytes);
			logMessage("done sending bytes to other device");
			// The count is set only after the peer answers OK.
			sentCount = selectedIds.size();
		}
		
	}
	
	@Override
	protected void receiveItems() {		
		try {
			String fileInfo = socketReader.readLine();			
			FileInfoResponse fileInfoResponse = new FileInfoResponse();
			fileInfoResponse.onResponse(1, fileInfo);
			logMessage("size of expected file is: " + fileInfoResponse.size);
			socketWriter.println("OK\r");
			logMessage("getting response from server");
			String fileContent = readStreamToString(socket.getInputStream(), Integer.parseInt(fileInfoResponse.size));
			logMessage("extracted vcfs are: " + fileContent);
			socketWriter.println("OK\r");
			parseVCards(fileContent.getBytes("UTF-8"), pendingItems);
			String done = socketReader.readLine();
			
			if (done.equals("DONE")) {
				sentCount = pendingItems.size();										
			}
			dispatchStatusUpdate(0);
		} catch (Exception e) {	
			e.printStackTrace();
			dispatchStatusUpdate(0);
		} 
	}

	
	@Override
	protected void pushUpdates() {
		// Queues an import task for each pending server id, using the contact indexed by server
		// id; onEnd puts only synced contacts into that index.
		if (pendingDownloadIds.size() > 0) {
			ImportTask importTask = new ImportTask(context, taskManagerType);
			for (int serverId: (HashSet<Integer>) pendingDownloadIds ) {
				importTask.putItem(((Contact) itemsByServerId.get(serverId)).toSummary(), serverId);
			}
			downloadBinder.addTask(importTask, taskManagerType);
			downloadBinder.startType(taskManagerType);
		}
	}

}
