// Stands for: the vCard library's committer (VCardEntryCommitter(ContentResolver)): writes each
// entry into the contacts provider as a raw contact with its name, phone and email data rows;
// getCreatedUris() gives the raw contact URIs it made.
package com.android.vcard;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;

import ezvcard.VCard;
import ezvcard.property.Telephone;

public class VCardEntryCommitter implements VCardEntryHandler {
	private final ContentResolver resolver;
	private final ArrayList<Uri> created = new ArrayList<Uri>();

	public VCardEntryCommitter(ContentResolver resolver) {
		this.resolver = resolver;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onEntryCreated(VCardEntry entry) {
		VCard card = entry.card;
		// Writes only name, phone and email rows, each by its own insert; the library's committer
		// batches its operations and writes every data kind the entry holds, addresses and photos
		// too.
		Uri rawContact = resolver.insert(RawContacts.CONTENT_URI, new ContentValues());
		long id = ContentUris.parseId(rawContact);
		if (card.getStructuredName() != null || card.getFormattedName() != null) {
			ContentValues name = row(id, StructuredName.CONTENT_ITEM_TYPE, card.getFormattedName() == null ? null : card.getFormattedName().getValue());
			if (card.getStructuredName() != null) {
				name.put(StructuredName.GIVEN_NAME, card.getStructuredName().getGiven());
				name.put(StructuredName.FAMILY_NAME, card.getStructuredName().getFamily());
			}
			resolver.insert(Data.CONTENT_URI, name);
		}
		for (Telephone phone : card.getTelephoneNumbers()) {
			resolver.insert(Data.CONTENT_URI, row(id, Phone.CONTENT_ITEM_TYPE, phone.getText()));
		}
		for (ezvcard.property.Email email : card.getEmails()) {
			resolver.insert(Data.CONTENT_URI, row(id, Email.CONTENT_ITEM_TYPE, email.getValue()));
		}
		created.add(rawContact);
	}

	private static ContentValues row(long rawContactId, String mimeType, String data1) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, mimeType);
		values.put(Data.DATA1, data1);
		return values;
	}

	/**
	 * Empty; the library's committer applies its last pending batch here.
	 */
	@Override
	public void onEnd() {
	}

	public ArrayList<Uri> getCreatedUris() {
		return created;
	}
}
