/*
 * Opens the system contact view for a contact on long press, building the URI by appending the
 * contact id to the Contacts content URI; adapter.context must be an Activity for the cast.
 */
package mobi.ixtevan.nu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import mobi.ixtevan.nu.model3.Contact;

class ContactLongClickListener implements View.OnLongClickListener {
	
	final ContactsAdapter adapter;
	private final Contact contact;

	ContactLongClickListener(ContactsAdapter adapter, Contact contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public boolean onLongClick(View v) {
		// Ids of zero or below get no intent, but the long press is still consumed.
		if (contact.getId() > 0) {
			Intent i = new Intent(Intent.ACTION_VIEW);
	        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contact.getId()));
			i.setData(uri);
			((Activity) adapter.context).startActivity(i);
		}
		return true;
	}

}
