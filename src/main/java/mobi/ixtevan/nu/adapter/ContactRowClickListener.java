/*
 * Handles a tap on one contact row. A contact without cloud opens an SMS composer addressed to all
 * its phone numbers, with the plan name as the body. A cloud contact toggles its checkbox and its
 * entry in the adapter's shared selected map.
 */
package mobi.ixtevan.nu.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import mobi.ixtevan.calendarsync.managers.AccountManager;
import mobi.ixtevan.nu.model3.Contact;

class ContactRowClickListener implements View.OnClickListener {
    final ContactsAdapter2 adapter;

    ContactRowClickListener(ContactsAdapter2 adapter, Contact contact, ContactViewHolder holder) {
        this.adapter = adapter;
        this.contact = contact;
        this.holder = holder;
    }

    private final Contact contact;
    private final ContactViewHolder holder;

	@Override
	public void onClick(View v) {
		if (!contact.getHasCloud()){
			if (contact.getPhoneCount() > 0) {
				// Each number is followed by ';', so phones 123 and 456 give smsto:123;456;. A
				// contact with no phones does nothing.
				String number = "smsto:";
				for (int i=0;i<contact.getPhoneCount();i++){
					number += contact.getPhone(i) + ";";
				}
				Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(number));
				smsIntent.putExtra("sms_body",AccountManager.getInstance(adapter.context).planName);
				adapter.context.startActivity(smsIntent);
			}
		} else {
			holder.checkBox.setChecked(!holder.checkBox.isChecked());
			holder.checkBox.setSelected(holder.checkBox.isChecked());
			// selected returns 0 for a missing id, so an entry counts as selected only when its
			// stored user id is above 0. The checkbox and the map are toggled separately; they
			// stay in step because getView sets the box from the map.
			int selectedUserId = adapter.selected.get(contact.getId());
			if(selectedUserId>0){
				adapter.selected.delete(contact.getId());
			} else {
				adapter.selected.put(contact.getId(), contact.getUserId());
			}
		}
	}
}
