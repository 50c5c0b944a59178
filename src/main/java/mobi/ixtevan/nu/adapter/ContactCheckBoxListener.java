/*
 * Click handler bound to one contact and its row holder, built with the adapter whose selectedIds
 * it toggles.
 */
package mobi.ixtevan.nu.adapter;

import android.view.View;

import mobi.ixtevan.nu.model3.Contact;

/**
 * Adds or removes the contact's key in the adapter's selectedIds. The checkbox's selected state is
 * then set from that set, not flipped on its own.
 */
class ContactCheckBoxListener implements View.OnClickListener {
    final ContactsAdapter adapter;

    ContactCheckBoxListener(ContactsAdapter adapter, Contact contact, ContactRowHolder holder) {
        this.adapter = adapter;
        this.contact = contact;
        this.holder = holder;
    }

    private final Contact contact;
    private final ContactRowHolder holder;

	@Override
	public void onClick(View v) {
		// Selection is keyed by getKey; a second click removes the key that the first click added.
		if (adapter.selectedIds.contains(contact.getKey())){
			adapter.selectedIds.remove(contact.getKey());
		} else {
			adapter.selectedIds.add(contact.getKey());
		}
		holder.checkBox.setSelected(adapter.selectedIds.contains(contact.getKey()));
	}
}
