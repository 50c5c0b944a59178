/*
 * Lists calendar events in time order, grouped into sections headed by each event's formatted
 * date, with checkbox selection kept in selectedIds and selectedCount. setItems sorts the given
 * list and builds two parallel arrays, sectionTitles and sectionPositions, which the section
 * lookups read; they stay null until setItems runs. Rows are recycled through an EventViewHolder
 * tag, and each bind attaches a CheckBoxClickListener and a RowClickListener that update the
 * selection and the shared sectionHeader.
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

public class ServerEventAdapter extends SectionListAdapter {
	
	/**
	 * When set, the click listeners show this header while any event is selected.
	 */
	LinearLayout sectionHeader;
	public HashSet selectedIds = new HashSet();
	public int selectedCount = 0;
	public ArrayList items = new ArrayList();
	private Context context;
	
	String[] sectionTitles;
	int[] sectionPositions;
	
	public ServerEventAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Example: after sorting, labels A, A, B give sectionTitles [A, B] and sectionPositions [0,
	 * 2]. A new section starts only where the label differs from the one before, which is why the
	 * list is sorted first.
	 */
	private void buildSections() {
	
		Collections.sort(items, new ServerEventComparator(this));
		
		String previousLabel = "";
		ArrayList sections = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			if (!((CalendarEvent)items.get(i)).formatDate().equals(previousLabel)) {
				previousLabel = ((CalendarEvent)items.get(i)).formatDate();
				sections.add(new SectionEntry(this, i, previousLabel));
			}
		}
		sectionTitles = new String[sections.size()];
		sectionPositions = new int[sections.size()];
		for (int i = 0; i < sections.size(); i++) {
			sectionTitles[i] = ((SectionEntry)sections.get(i)).label;
			sectionPositions[i] = ((SectionEntry)sections.get(i)).position;
		}
	}
	

	@Override
	public View newView(final int positionInList, View row,
			ViewGroup parent) {
		EventViewHolder rowHolder;
		
		CalendarEvent item = (CalendarEvent) items.get(positionInList); 
		
		if (row != null && row.getTag() != null) {
			rowHolder = (EventViewHolder) row.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.item_serverevent_row, null);
			rowHolder = new EventViewHolder(this);
			rowHolder.title = (TextView) row.findViewById(R.id.title);
			rowHolder.checkBox = (CheckBox) row
					.findViewById(R.id.itemCheckBox);
			rowHolder.layout = (RelativeLayout) row
					.findViewById(R.id.relativeLayout);
			
			rowHolder.icon = (ImageView) row.findViewById(R.id.oncloudimage);

			rowHolder.description = (TextView) row.findViewById(R.id.description);

			row.setTag(rowHolder);
		}

		// Reused rows take their checked state from selectedIds rather than keeping the previous
		// event's.
		rowHolder.checkBox.setChecked(selectedIds.contains(item.getId()));
		
		rowHolder.title.setText(((CalendarEvent)items.get(positionInList)).getTitle());
		rowHolder.description.setText(((CalendarEvent)items.get(positionInList)).getDescription());
		rowHolder.title.setVisibility(View.VISIBLE);
		
		if (item.getSynced() == 1) {
			rowHolder.icon.setVisibility(View.VISIBLE);
			rowHolder.icon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ondevice));
		} else {
			rowHolder.icon.setVisibility(View.INVISIBLE);
		}

		rowHolder.checkBox.setOnClickListener(new CheckBoxClickListener(this, rowHolder, item));
		rowHolder.layout.setOnClickListener(new RowClickListener(this, rowHolder, item));
		
		return row;
	}
	
	public CalendarEvent getItemAt(int position) {
		return (CalendarEvent) items.get(position);
	}
		
	@Override
	public void bindView(View v, int positionInSection, int sectionIndex) {	
		TextView label = (TextView) ((LinearLayout) v).getChildAt(0);
		// The label comes from the section that contains positionInSection, looked up as a list
		// position.
		label.setText(getSectionTitles()[getSectionForPosition(positionInSection)]);
	}
	
	@Override
	protected void bindSectionView(View v, int sectionIndex,
			boolean showSection) {
		// The row's first child is a LinearLayout whose first child is the label; the whole child
		// is hidden when the section is not shown.
		if (showSection) {
			((LinearLayout) v).getChildAt(0).setVisibility(View.VISIBLE);
			TextView label = (TextView) ((LinearLayout) ((LinearLayout) v).getChildAt(0))
					.getChildAt(0);
			label.setText(getSectionTitles()[getSectionForPosition(sectionIndex)]);
		} else {
			((LinearLayout) v).getChildAt(0).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void loadPage(int page) {
		
	}
	
	/**
	 * The list is kept by reference and sorted in place, so the caller's list is reordered too.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
		buildSections();
	}
	
	public String[] getSectionTitles() {
		return sectionTitles;
	}

	@Override
	public int getCount() {
		return items.size();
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
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped, so section 5 with three sections returns the start of
		// section 2.
		if (section >= sectionTitles.length)
			section = sectionTitles.length-1;
		else if (section < 0)
			section = 0;
		return sectionPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Scans forward for the last section starting at or before position: with starts [0, 2],
		// position 1 gives 0 and position 3 gives 1. With no sections it returns 0.
		int prevSection = 0;
		for (int i = 0; i < sectionTitles.length; i++) {
			if (position >= sectionPositions[i])
				prevSection = i;
			else
				break;
		}
		
		return prevSection;		
	}

	@Override
	public Object[] getSections() {
		return getSectionTitles();
	}
}
