/*
 * Once a vCard import has been parsed, this turns the contacts it created into synced items. Each
 * parsed entry counts as one unit of progress. In onEnd it walks the URIs gathered by ImportTask's
 * uriCollector, which is registered on the same parser. For each new raw contact it reads the
 * name, phone and email rows back from the contacts provider and builds a Contact. It then gives
 * the Contact the server id, sync time and synced flag of the pending item at the same position,
 * and stores its summary under that item's key.
 */
package mobi.ixtevan.nu.managers.sync;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.android.vcard.VCardEntry;
import com.android.vcard.VCardEntryHandler;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.ixtevan.nu.model3.Contact;
import mobi.ixtevan.nu.model3.ItemSummary;

class ContactSyncCallback implements VCardEntryHandler {
	final ImportTask owner;

	ContactSyncCallback(ImportTask importTask) {
		owner = importTask;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onEntryCreated(VCardEntry event) {
		// Items are not marked done here; that happens per raw contact in onEnd.
		owner.callback.onProgress(owner, 1);
	}

	@Override
	public void onEnd() {
		ArrayList<Uri> uris = (ArrayList<Uri>)owner.uriCollector.getCreatedUris();
		// Counts the raw-contact URIs seen so far and picks the pending item by position: the
		// third raw-contact URI pairs with getItemAt(2).
		int index=0;
		for (Uri uri : uris) {
			String uriString = uri.toString();
			// Any created URI that does not name a raw contact is passed over without moving index
			// or reporting an item done.
			if(uriString.contains("raw_contacts")) {
				ItemSummary item = owner.getItemAt(index); 
				// With no pending item at this position, the contact stays unlinked, but index
				// still advances and onItemDone still fires.
				if(item != null) {
					// parseId reads the trailing numeric path segment, which is the raw contact's
					// row id.
					long id=ContentUris.parseId(uri);
					
					String where = ContactsContract.RawContacts._ID + " = " + id;
					Cursor rawContacts = owner.context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, where, null, null);
					rawContacts.moveToFirst();
					// If no raw contact row matches the id, nothing is stored for this item.
					if(rawContacts.getCount() > 0) {
					// The later queries use the aggregate contact id, so they gather data from
					// every raw contact merged into it.
					int contactId = Integer.parseInt(rawContacts.getString(rawContacts.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID)));		
					Cursor cursor = owner.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'" + " AND " + ContactsContract.Data.CONTACT_ID + " = " + contactId, null, null);
					
					int firstNameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
					int lastNameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);
					
					HashMap<String, String> contactData = new HashMap<String, String>();
					// If several structured-name rows match, each put overwrites the last, so the
					// final row read wins.
					while(cursor.moveToNext()) {
						String firstName = cursor.getString(firstNameIndex); 
						String lastName =  cursor.getString(lastNameIndex);
						contactData.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, firstName);
						contactData.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, lastName);
					}
					cursor.close();

					cursor = owner.context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
					int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					ArrayList<String> numbers = new ArrayList<String>();
					while(cursor.moveToNext()) {
						String phone = cursor.getString(phoneIndex); 
						numbers.add(phone);
					}
					cursor.close();

					cursor = owner.context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId, null, null);
					int emailIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
					ArrayList<String> emails = new ArrayList<String>();
					while(cursor.moveToNext()) {
						String email = cursor.getString(emailIndex); 
						emails.add(email);
					}
					cursor.close();
					
					Cursor contactRow = owner.context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts._ID + " = ?", new String[] { "" + contactId }, null);
					contactRow.moveToFirst();
					// contactRow has been moved to its first row for the Contact constructor to
					// read; the cursor is closed right after.
					Contact contact = new Contact(contactRow, owner.context, numbers, emails, contactData);
					contactRow.close();
					contact.setServerId(item.getServerId());
					contact.setSyncTimestamp(item.getSyncTimestamp());
					contact.setSynced(item.getSynced());
					owner.putMediaInfo(contact, contact.getLocalId());
					// The new summary replaces the pending one under that item's key, so the
					// server id now points at the local contact.
					owner.putItem(contact.toSummary(), owner.getItemKey(index));
					}
					rawContacts.close();
				}
				// index advances even when no item or no row was found, which keeps the pairing
				// between URIs and items positional.
				index++;
				owner.callback.onItemDone(owner, 1);
			}
		}
		// Called once after every URI has been handled, even when none named a raw contact.
		owner.callback.onFinished(owner);
	}
}
