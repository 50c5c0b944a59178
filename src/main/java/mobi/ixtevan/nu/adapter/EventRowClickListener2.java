/*
 * Makes a tap anywhere on an event row act like a tap on its checkbox. It then updates
 * selectedIds, selectedCount and the selection bar the same way as EventCheckClickListener.
 */
package mobi.ixtevan.nu.adapter;

import android.view.View;

import mobi.ixtevan.nu.model3.CalendarEvent;

class EventRowClickListener2 implements View.OnClickListener {
	final EventListAdapter2 adapter;
	private final CalendarEvent event;
	private final EventViewHolder2 holder;
	EventRowClickListener2(EventListAdapter2 adapter, EventViewHolder2 holder, CalendarEvent  event) {
		this.adapter = adapter;
		this.holder = holder;
		this.event = event;
	}
	@Override
	public void onClick(View v) {
		// setChecked does not fire the checkbox's OnClickListener, so the bookkeeping below has to
		// run here.
		holder.checkBox.setChecked(!holder.checkBox.isChecked());
		if (holder.checkBox.isChecked()) {
			adapter.selectedIds.add(event.getServerId());
			adapter.selectedCount ++;
		} else {
			adapter.selectedIds.remove(event.getServerId());
			adapter.selectedCount --;
		}							
		if (adapter.selectionBar != null) {	
			if (adapter.selectedCount > 0) {
				adapter.selectionBar.setVisibility(View.VISIBLE);
			} else
				adapter.selectionBar.setVisibility(View.GONE);
		}
	}
}
