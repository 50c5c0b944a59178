/*
 * Updates a ServerEventAdapter's shared selection when an event row's checkbox is tapped, then
 * shows the adapter's section header while at least one event is selected and hides it otherwise.
 */
package mobi.ixtevan.nu.adapter;

import android.view.View;

import mobi.ixtevan.nu.model3.CalendarEvent;

class CheckBoxClickListener implements View.OnClickListener {
	
	final ServerEventAdapter adapter;
	private final EventViewHolder holder;
	private final CalendarEvent event;

	CheckBoxClickListener(ServerEventAdapter adapter, EventViewHolder holder, CalendarEvent event) {
		this.adapter = adapter;
		this.holder = holder;
		this.event = event;
	}

	@Override
	public void onClick(View v) {
		// The box has already toggled by the time onClick runs, so its checked state is the new
		// one.
		if (holder.checkBox.isChecked()){
			adapter.selectedIds.add(event.getId());
			adapter.selectedCount++;
		}else {
			adapter.selectedIds.remove(event.getId());
			adapter.selectedCount--;
		}
		if (adapter.sectionHeader != null) {
			if (adapter.selectedCount > 0)
				adapter.sectionHeader.setVisibility(View.VISIBLE);
			else
			adapter.sectionHeader.setVisibility(View.GONE);
		}
	}
}
