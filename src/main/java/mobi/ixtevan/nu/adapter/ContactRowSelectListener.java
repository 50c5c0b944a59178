/*
 * Row click handler that toggles the row's checkbox and keeps the adapter's selection in step. The
 * key is added or removed, selectedCount moves by one, and the adapter's container is shown while
 * at least one row is selected and hidden at zero.
 */
package mobi.ixtevan.nu.adapter;

import android.view.View;
import android.widget.CheckBox;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model3.Contact;

class ContactRowSelectListener implements View.OnClickListener {
	final ContactsAdapter adapter;
	private final View rowView;
	private final ContactRowHolder holder;
	private final Contact item;
	ContactRowSelectListener(ContactsAdapter adapter, View rowView, ContactRowHolder holder, Contact item) {
		this.adapter = adapter;
		this.rowView = rowView;
		this.holder = holder;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		CheckBox checkbox = (CheckBox) rowView.findViewById(R.id.itemCheckBox);
		// Flips the holder's box, then reads the one found in rowView. They must be the same view
		// for the branch to see the new state.
		holder.checkBox.setChecked(!checkbox.isChecked());
		if (checkbox.isChecked()) {
			adapter.selectedIds.add(item.getKey());
			adapter.selectedCount ++;
		} else {
			adapter.selectedIds.remove(item.getKey());
			adapter.selectedCount --;
		}				
		if (adapter.container != null) {	
			// For example, selecting two rows and then clearing one leaves a count of 1 with the
			// container visible; clearing the last row hides it.
			if (adapter.selectedCount > 0) {
				adapter.container .setVisibility(View.VISIBLE);
			} else
				adapter.container .setVisibility(View.GONE);
		}
	}
}
