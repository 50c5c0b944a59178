/*
 * Toggles a contact row's selection on click: it flips the checkbox's selected flag, copies that
 * into the checked state so both agree, and adds or removes the contact's id, not its local id, in
 * the adapter's selectedIds.
 */
package mobi.ixtevan.nu.adapter;

import android.view.View;

import mobi.ixtevan.nu.model3.Contact;

class ToggleSelectListener implements View.OnClickListener {
	
	final SelectableContactsAdapter adapter;
	private final RowHolder holder;
	private final Contact contact;

	ToggleSelectListener(SelectableContactsAdapter adapter, RowHolder holder, Contact contact) {
		this.adapter = adapter;
		this.holder = holder;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		holder.checkBox.setSelected(!holder.checkBox.isSelected());
		holder.checkBox.setChecked(holder.checkBox.isSelected());
		
		if (holder.checkBox.isSelected())	
			adapter.selectedIds.add(contact.getId());
		else
			adapter.selectedIds.remove(contact.getId());
		
	}

}
