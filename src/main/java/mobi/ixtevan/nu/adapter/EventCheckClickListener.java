/*
 * Keeps the adapter's selection in step with a tapped event checkbox. The event's server id enters
 * or leaves selectedIds, selectedCount follows, and the selection bar shows while anything is
 * selected.
 */
package mobi.ixtevan.nu.adapter;

import android.view.View;

import mobi.ixtevan.nu.model3.CalendarEvent;

class EventCheckClickListener implements View.OnClickListener {
	final EventListAdapter2 adapter;
	private final CalendarEvent event;
	private final EventViewHolder2 holder;
	EventCheckClickListener(EventListAdapter2 adapter, EventViewHolder2 holder, CalendarEvent  event) {
		this.adapter = adapter;
		this.holder = holder;
		this.event = event;
	}
	@Override
	public void onClick(View v) {
		// A CheckBox toggles itself before its click listener runs, so isChecked() here already
		// gives the new state.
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
