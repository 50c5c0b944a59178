package mobi.ixtevan.nu.adapter;

import android.view.View;

import mobi.ixtevan.nu.model3.Contact;

class SelectOptionListener implements View.OnClickListener {
	
	final SelectableContactsAdapter adapter;
	private final RowHolder holder;
	private final Contact contact;

	SelectOptionListener(SelectableContactsAdapter adapter, RowHolder holder, Contact contact) {
		this.adapter = adapter;
		this.holder = holder;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		// Only the selected flag is toggled, not the checked state. The contact's local id
		// goes into selectedIds.
		holder.checkBox.setSelected(!holder.checkBox.isSelected());
		if (holder.checkBox.isSelected())
			adapter.selectedIds.add(contact.getLocalId());
		else
			adapter.selectedIds.remove(contact.getLocalId());
	}

}
