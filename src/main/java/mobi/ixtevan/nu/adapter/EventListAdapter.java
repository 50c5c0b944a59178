/*
 * Shows an array of SmsMessage items as checkable rows and keeps the checked set in selectedIds,
 * keyed by message id, with selectedCount beside it. Rows are recycled through an EventRowHolder
 * stored as the view tag, and every bind re-applies the checked state, texts and sync icon so
 * nothing carries over from the message the row showed before. EventRowClickListener instances
 * read and write the two selection fields.
 */
package mobi.ixtevan.nu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashSet;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model3.SmsMessage;

public class EventListAdapter extends BaseAdapter {
	
	private Context context;
	public int selectedCount = 0;
	public HashSet selectedIds = new HashSet();
	public SmsMessage[] items;

	public EventListAdapter(Context context, SmsMessage[] items) {
		this.context = context;
		this.items = items;
	}
	
	public SmsMessage getItemAt(int position) {
		return (SmsMessage) items[position];
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int positionInList, View row, ViewGroup parent) {
		EventRowHolder rowHolder;

		SmsMessage item = (SmsMessage) items[positionInList]; 

		// A null or untagged view gets a fresh inflate and holder; a tagged one reuses its
		// holder's cached child views.
		if (row != null && row.getTag() != null) {
			rowHolder = (EventRowHolder) row.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.item_serverevent_row, null);
			rowHolder = new EventRowHolder(this);
			rowHolder.title = (TextView) row.findViewById(R.id.title);
			rowHolder.checkBox = (CheckBox) row.findViewById(R.id.itemCheckBox);
			rowHolder.layout = (RelativeLayout) row.findViewById(R.id.relativeLayout);
			
			rowHolder.icon = (ImageView) row.findViewById(R.id.oncloudimage);

			rowHolder.description = (TextView) row.findViewById(R.id.description);

			row.setTag(rowHolder);
		}

		// Checked state comes from selectedIds, not from the reused view.
		rowHolder.checkBox.setChecked(selectedIds.contains(item.getId()));

		rowHolder.title.setText(items[positionInList].getTitle());
		rowHolder.description.setText(items[positionInList].getBody());
		rowHolder.title.setVisibility(View.VISIBLE);

		// The shared row layout has a section header that this flat list always hides.
		LinearLayout sectionHeader = (LinearLayout) row.findViewById(R.id.layoutheader);
		sectionHeader.setVisibility(View.GONE);
		
		// Sync state 1 shows the on-device icon; any other state hides it with INVISIBLE, which
		// keeps its space in the row.
		if (item.getSyncState() == 1) {
			rowHolder.icon.setVisibility(View.VISIBLE);
			rowHolder.icon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ondevice));
		} else {
			rowHolder.icon.setVisibility(View.INVISIBLE);
		}
		
		rowHolder.checkBox.setVisibility(View.VISIBLE);

		// A tap on the row toggles the box, a tap on the box toggles itself; both update the
		// selection.
		rowHolder.layout.setOnClickListener(new EventRowClickListener(this, row, rowHolder, item));
		rowHolder.checkBox.setOnClickListener(new EventRowClickListener(this, row, rowHolder, item));

		return row;
	}
}
