/*
 * Handles a tap anywhere on an event row by flipping that row's checkbox in code. It then applies
 * the same selection bookkeeping as the checkbox listener: it updates selectedIds and
 * selectedCount, and shows the container only while the count is positive.
 */
package mobi.ixtevan.nu.adapter;

import android.view.View;
import android.widget.CheckBox;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model3.SmsMessage;

class RowClickListener3 implements View.OnClickListener {
	final ServerEventAdapter2 adapter;
	private final ServerEventViewHolder holder;
	private final SmsMessage item;
	private final View view;

	RowClickListener3(ServerEventAdapter2 adapter, View view, ServerEventViewHolder holder, SmsMessage item) {
		this.adapter = adapter;
		this.view = view;
		this.holder = holder;
		this.item = item;
	}

	public void onClick(View clickedView) {
		// The view is the row that getView bound, so this is the same CheckBox instance as
		// holder.checkBox.
		CheckBox cb = (CheckBox) this.view.findViewById(R.id.itemCheckBox);
		this.holder.checkBox.setChecked(!cb.isChecked());

		// This runs after setChecked, so cb already holds the new state, and checked means the row
		// was just selected.
		if (cb.isChecked()) {
			this.adapter.selectedIds.add(this.item.getServerId());
			this.adapter.selectedCount = (1 + this.adapter.selectedCount);
		} else {
			this.adapter.selectedIds.remove(this.item.getServerId());
			this.adapter.selectedCount = (-1 + this.adapter.selectedCount);
		}
		if (this.adapter.container != null) {
			if (this.adapter.selectedCount > 0)
				this.adapter.container.setVisibility(View.VISIBLE);
			else
				this.adapter.container.setVisibility(View.GONE);
		}
	}
}
