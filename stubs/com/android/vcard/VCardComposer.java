// Stands for: the vCard library's composer (VCardComposer(Context)): init(selection, args) picks
// the contacts, isAfterLast() tells when all are done, createOneEntry() gives the next contact as
// vCard 2.1 text, the library's default type, terminate() lets go. It reads the contacts provider;
// ez-vcard writes the text.
package com.android.vcard;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;

public class VCardComposer {
	private final ContentResolver resolver;
	private Cursor contacts;

	public VCardComposer(Context context) {
		resolver = context.getContentResolver();
	}

	public boolean init(String selection, String[] args) {
		contacts = resolver.query(Contacts.CONTENT_URI, new String[] { Contacts._ID, Contacts.DISPLAY_NAME }, selection, args, null);
		return contacts != null && contacts.moveToFirst();
	}

	public boolean isAfterLast() {
		return contacts.isAfterLast();
	}

	/**
	 * Only the formatted name, name parts, phones and emails are written, far fewer fields than
	 * the library's composer writes.
	 */
	public String createOneEntry() {
		VCard card = new VCard();
		card.setFormattedName(contacts.getString(1));
		Cursor data = resolver.query(Data.CONTENT_URI, null, Data.CONTACT_ID + " = ?", new String[] { contacts.getString(0) }, Data._ID);
		while (data.moveToNext()) {
			String mimeType = data.getString(data.getColumnIndex(Data.MIMETYPE));
			String data1 = data.getString(data.getColumnIndex(Data.DATA1));
			if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
				ezvcard.property.StructuredName name = new ezvcard.property.StructuredName();
				name.setGiven(data.getString(data.getColumnIndex(StructuredName.GIVEN_NAME)));
				name.setFamily(data.getString(data.getColumnIndex(StructuredName.FAMILY_NAME)));
				card.setStructuredName(name);
			} else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
				card.addTelephoneNumber(data1);
			} else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
				card.addEmail(data1);
			}
		}
		data.close();
		contacts.moveToNext();
		return Ezvcard.write(card).version(VCardVersion.V2_1).prodId(false).go();
	}

	public void terminate() {
		if (contacts != null) {
			contacts.close();
		}
	}
}
