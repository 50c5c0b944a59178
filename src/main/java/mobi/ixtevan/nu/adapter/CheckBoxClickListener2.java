/*
 * Handles a tap on a row's own checkbox in the server event list. The box has already toggled when
 * this runs, so its new state adds or removes the item's server id in the adapter's shared
 * selectedIds and moves selectedCount by one. The adapter's container is shown only while that
 * count is above zero.
 */
package mobi.ixtevan.nu.adapter;

import android.view.View;

import mobi.ixtevan.nu.model3.SmsMessage;

class CheckBoxClickListener2 implements View.OnClickListener {
	final ServerEventAdapter2 adapter;
	private final ServerEventViewHolder holder;
	private final SmsMessage item;

	CheckBoxClickListener2(ServerEventAdapter2 adapter, ServerEventViewHolder holder, SmsMessage item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}

	public void onClick(View view) {

		// CompoundButton toggles before it calls this listener, so a checked box means the row was
		// just selected.
		if (this.holder.checkBox.isChecked()) {
			this.adapter.selectedIds.add(this.item.getServerId());
			this.adapter.selectedCount = (1 + this.adapter.selectedCount);
		} else {
			this.adapter.selectedIds.remove(this.item.getServerId());
			this.adapter.selectedCount = (-1 + this.adapter.selectedCount);
		}
		// The container is optional and may be null.
		if (this.adapter.container != null) {
			if (this.adapter.selectedCount > 0)
				this.adapter.container.setVisibility(View.VISIBLE);
			else
				this.adapter.container.setVisibility(View.GONE);
		}
	}
}
