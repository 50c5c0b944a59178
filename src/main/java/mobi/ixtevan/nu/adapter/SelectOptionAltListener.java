package mobi.ixtevan.nu.adapter;

import android.view.View;

import mobi.ixtevan.nu.model3.Contact;

class SelectOptionAltListener implements View.OnClickListener {
	
	final SelectableContactsAdapter adapter;
	private final RowHolder holder;
	private final Contact contact;

	SelectOptionAltListener(SelectableContactsAdapter adapter, RowHolder holder, Contact contact) {
		this.adapter = adapter;
		this.holder = holder;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		// Only the selected flag flips and the checked state is left as it is. Selection is
		// tracked by local id.
		holder.checkBox.setSelected(!holder.checkBox.isSelected());
		if (holder.checkBox.isSelected())
			adapter.selectedIds.add(contact.getLocalId());
		else
			adapter.selectedIds.remove(contact.getLocalId());
	}

}
