/*
 * On long press, opens the system contact view for the contact's id with no check on the id;
 * adapter.context must be an Activity for the cast before startActivity.
 */
package mobi.ixtevan.nu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import mobi.ixtevan.nu.model3.Contact;

class ContactOpenListener implements View.OnLongClickListener {
	
	final SelectableContactsAdapter adapter;
	private final Contact contact;

	ContactOpenListener(SelectableContactsAdapter adapter, Contact contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public boolean onLongClick(View v) {
		Intent i = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contact.getId()));
		i.setData(uri);
		((Activity) adapter.context).startActivity(i);
		// Returning true consumes the long press so no click follows it.
		return true;
	}

}
