/*
 * Handles a tap on a calendar event row by flipping its checkbox, then adds or removes the event
 * id in the adapter's selection and adjusts selectedCount to match.
 */
package mobi.ixtevan.nu.adapter;

import android.view.View;

import mobi.ixtevan.nu.model3.CalendarEvent;

class RowClickListener implements View.OnClickListener {
	
	final ServerEventAdapter adapter;
	private final EventViewHolder holder;
	private final CalendarEvent event;

	RowClickListener(ServerEventAdapter adapter, EventViewHolder holder, CalendarEvent event) {
		this.adapter = adapter;
		this.holder = holder;
		this.event = event;
	}

	@Override
	public void onClick(View v) {
		holder.checkBox.setChecked(!holder.checkBox.isChecked());
		if (holder.checkBox.isChecked()){
			adapter.selectedIds.add(event.getId());
			adapter.selectedCount++;
		}else {
			adapter.selectedIds.remove(event.getId());
			adapter.selectedCount--;
		}
		// The header shows only while selectedCount is above zero.
		if (adapter.sectionHeader != null) {
			if (adapter.selectedCount > 0)
				adapter.sectionHeader.setVisibility(View.VISIBLE);
			else
			adapter.sectionHeader.setVisibility(View.GONE);
		}
	}
}
