/*
 * Sectioned list adapter that shows calendar events as checkable rows under date headers.
 * setEvents stores the list and rebuilds the sections: events are sorted by timestamp and grouped
 * by formatted date into parallel title and start-position arrays, which the section lookups then
 * read. Checkbox taps and row taps both go to listeners that edit selectedIds, keyed by server id,
 * and selectedCount, and toggle the optional selection bar.
 */
package mobi.ixtevan.nu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model3.CalendarEvent;
import mobi.ixtevan.nu.util.SectionListAdapter;

public class EventListAdapter2 extends SectionListAdapter {
	public ArrayList events;
	private Context context;
	String[] sectionTitles;
	int[] sectionPositions;
	/**
	 * Server ids of checked events. newView reads it so that recycled rows show the right check
	 * state.
	 */
	public HashSet selectedIds = new HashSet();
	/**
	 * Kept by the click listeners alongside selectedIds, and decides whether the selection bar is
	 * shown.
	 */
	public int selectedCount = 0;
	LinearLayout selectionBar;

	public EventListAdapter2(Context context, LinearLayout selectionBar) {
		this.selectionBar = selectionBar;
		events = new ArrayList();
		this.context = context;
	}

	/**
	 * Example: formatted dates A, A, B, B, C give titles A, B, C and start positions 0, 2, 4.
	 * Sorting first matters, because only a change from the previous event opens a new section.
	 */
	private void buildSections() {
		Collections.sort(events, new EventDateComparator(this));
		ArrayList tempSections = new ArrayList();
		String title = "";
		for (int i = 0; i < events.size(); i++) {
			if (!((CalendarEvent) events.get(i)).formatDate().equals(title)) {
				title = ((CalendarEvent) events.get(i)).formatDate();
				tempSections.add(new SectionEntry2(this, i, title));
			}
		}
		// Until this runs both arrays are null, so setEvents must be called before any section
		// lookup.
		sectionTitles = new String[tempSections.size()];
		sectionPositions = new int[tempSections.size()];
		for (int i = 0; i < tempSections.size(); i++) {
			sectionTitles[i] = ((SectionEntry2) tempSections.get(i)).title;
			sectionPositions[i] = ((SectionEntry2) tempSections.get(i)).position;
		}
	}

	@Override
	public View newView(final int position, View convertView, ViewGroup parent) {
		CalendarEvent item = (CalendarEvent) events.get(position);
		EventViewHolder2 holder;
		// A view is reused only when it carries an EventViewHolder2 tag. Otherwise a row is
		// inflated and its holder attached.
		if (convertView == null || convertView.getTag() == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_serverevent_row, null);
			holder = new EventViewHolder2(this);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);
			holder.row = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
			holder.image = (ImageView) convertView.findViewById(R.id.oncloudimage);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			convertView.setTag(holder);
		} else {
			holder = (EventViewHolder2) convertView.getTag();
		}
		// Check state is set from selectedIds on every bind, because a recycled checkbox still
		// shows the state of its previous event.
		holder.checkBox.setChecked(selectedIds.contains(item.getServerId()));
		holder.title.setText(((CalendarEvent) events.get(position)).getTitle());
		holder.description.setText(((CalendarEvent) events.get(position)).getDescription());
		holder.title.setVisibility(View.VISIBLE);
		// Synced 1 shows the on-device icon. Others use INVISIBLE, so the icon keeps
		// its space.
		if (item.getSynced() == 1) {
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ondevice));
		} else {
			holder.image.setVisibility(View.INVISIBLE);
		}
		
		// New listeners are made on each bind so they hold this position's event, not the one the
		// recycled row showed before.
		holder.checkBox.setOnClickListener(new EventCheckClickListener(this, holder, item));
		holder.row.setOnClickListener(new EventRowClickListener2(this, holder, item));
		return convertView;
	}

	public CalendarEvent getEvent(int pos) {
		return (CalendarEvent) events.get(pos);
	}

	@Override
	public int getCount() {
		return events.size();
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
	protected void bindSectionView(View view, int section, boolean expanded) {
		// The header is the row's first child, and the title text is that header's first child. A
		// collapsed row hides the header.
		if (expanded == true) {
			((LinearLayout) view).getChildAt(0).setVisibility(View.VISIBLE);
			((TextView) ((LinearLayout) ((LinearLayout) view).getChildAt(0)).getChildAt(0))
					.setText(getSectionTitles()[getSectionForPosition(section)]);
		} else
			((LinearLayout) view).getChildAt(0).setVisibility(View.GONE);
	}

	public void setEvents(ArrayList events) {
		this.events = events;
		buildSections();
	}

	@Override
	public void bindView(View view, int section, int position) {
		((TextView) ((LinearLayout) view).getChildAt(0)).setText(getSectionTitles()[getSectionForPosition(section)]);
	}

	/**
	 * Empty: this adapter does no paging.
	 */
	@Override
	protected void loadPage(int page) {
	}

	public String[] getSectionTitles() {
		return sectionTitles;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped. With three sections, 5 maps to section 2 and -1 to
		// section 0.
		if (section >= this.sectionTitles.length)
			section = this.sectionTitles.length - 1;
		else if (section < 0)
			section = 0;
		return sectionPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Linear scan for the last section whose start is at or before position. With starts 0, 2,
		// 4, position 3 gives section 1 and position 9 gives section 2.
		int prev = 0;
		for (int i = 0; i < sectionTitles.length; i++) {
			if (position < sectionPositions[i])
				break;
			prev = i;
		}
		return prev;
	}

	@Override
	public Object[] getSections() {
		return getSectionTitles();
	}
}
