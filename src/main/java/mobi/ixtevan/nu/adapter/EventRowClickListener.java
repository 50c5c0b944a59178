package mobi.ixtevan.nu.adapter;

import android.view.View;
import android.widget.CheckBox;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model3.SmsMessage;

class EventRowClickListener implements View.OnClickListener {
	
	final EventListAdapter adapter;
	private final EventRowHolder holder;
	private final SmsMessage event;
	private final View view;

	EventRowClickListener(EventListAdapter adapter, View view, EventRowHolder holder, SmsMessage event) {
		this.adapter = adapter;
		this.view = view;
		this.holder = holder;
		this.event = event;
	}

	@Override
	public void onClick(View v) {
		// view is the row this listener was bound with, so this is the holder's own box and the
		// read below sees the toggled state. The box itself has toggled already when it is the
		// one tapped.
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.itemCheckBox);
		if (v != checkBox)
			holder.checkBox.setChecked(!checkBox.isChecked());
		if (checkBox.isChecked()){
			adapter.selectedIds.add(event.getId());
			adapter.selectedCount++;
		}else {
			adapter.selectedIds.remove(event.getId());
			adapter.selectedCount--;
		}
	}
}
