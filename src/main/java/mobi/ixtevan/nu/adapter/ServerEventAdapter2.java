/*
 * Binds an array of SmsMessage events to checkable list rows. Each row shows the event's name and
 * body, plus an icon when the event is synced. Selection state lives here in selectedIds and
 * selectedCount. The checkbox and row click listeners change both fields and toggle the container.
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

public class ServerEventAdapter2 extends BaseAdapter {
	/**
	 * This count is changed by the listeners one step per click. It is not derived from
	 * selectedIds.size().
	 */
	public int selectedCount = 0;
	/**
	 * Holds the server ids of the selected events. It keeps the selection when row views are
	 * recycled.
	 */
	public HashSet selectedIds = new HashSet();
	public LinearLayout container;
	private Context context;
	/**
	 * The array is used as given. Positions index it directly, and getItemId returns the position
	 * itself.
	 */
	public SmsMessage[] events;

	public ServerEventAdapter2(Context context, SmsMessage[] events, boolean flag, LinearLayout container) {
		this.context = context;
		this.events = events;
		this.container = container;
	}

	public SmsMessage getEvent(int position) {
		return events[position];
	}

	@Override
	public int getCount() {
		return this.events.length;
	}

	@Override
	public Object getItem(int position) {
		return getEvent(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SmsMessage event = this.events[position];
		ServerEventViewHolder holder;
		// A recycled view without a holder tag is inflated again, not reused.
		if ((convertView == null) || (convertView.getTag() == null)) {
			LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_serverevent_row, null);
			holder = new ServerEventViewHolder(this);
			holder.title = ((TextView) convertView.findViewById(R.id.title));
			holder.checkBox = ((CheckBox) convertView.findViewById(R.id.itemCheckBox));
			holder.layout = ((RelativeLayout) convertView.findViewById(R.id.relativeLayout));
			holder.icon = ((ImageView) convertView.findViewById(R.id.oncloudimage));
			holder.description = ((TextView) convertView.findViewById(R.id.description));

			convertView.setTag(holder);
		} else
			holder = (ServerEventViewHolder) convertView.getTag();

		// A recycled row still shows its previous event's check state, so the state is restored
		// from selectedIds each time.
		holder.checkBox.setChecked(this.selectedIds.contains(event.getServerId()));

		holder.title.setText(this.events[position].getName());

		holder.description.setText(this.events[position].getBody());
		holder.title.setVisibility(View.VISIBLE);
		// The header section is hidden on every bind, since it is looked up fresh rather than held
		// in the holder.
		LinearLayout label = (LinearLayout) convertView.findViewById(R.id.layoutheader);
		label.setVisibility(View.GONE);

		if (event.getSynced() == 1) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ondevice));
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same
			// either way.
			holder.icon.setVisibility(View.INVISIBLE);
		}
		// New listeners are attached on every bind so they refer to this position's event, not the
		// one a recycled view showed before.
		holder.checkBox.setOnClickListener(new CheckBoxClickListener2(this, holder, event));
		holder.checkBox.setVisibility(View.VISIBLE);
		holder.layout.setOnClickListener(new RowClickListener3(this, convertView, holder, event));

		return convertView;
	}

}
