/*
 * Drives a sectioned, selectable contact list. The constructor copies the contacts that are not
 * duplicates, sorts them, and lays out the headers through the same chain as ContactsAdapter:
 * sortItems, then setFilterMode, then buildSections. List positions map to contacts through
 * itemPositions and, while a sync filter is on, through sortedIndices. getView sets each checkbox
 * from selectedIds and, depending on the badge flag, attaches one of two listener sets, which
 * write back into selectedIds. Unlike ContactsAdapter, changing the filter keeps the selection.
 */
package mobi.ixtevan.nu.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model3.Contact;

/**
 * Works like ContactsAdapter, with letter headers. It skips duplicate contacts, keys selection by
 * local id, and can show a cloud badge.
 */
public class SelectableContactsAdapter extends BaseAdapter implements SectionIndexer {

    Context context;

    /**
     * A private copy built by setItems, so sorting never reorders the caller's list.
     */
    public ArrayList<Contact> items = new ArrayList();
    /**
     * Decides in getView which icon and which listener set a row gets.
     */
    private boolean showCloudBadge = false;

    /**
     * Indices into items of the contacts that pass the sync filter; they are read only while
     * filterMode is not 0.
     */
    public ArrayList sortedIndices = new ArrayList();
    /**
     * 0 shows all contacts, 1 only those with synced 1, 2 only those with synced 0.
     */
    public int filterMode = 0;
    public int visibleCount = 0;

    /**
     * Local ids of selected contacts; setFilterMode never clears this set.
     */
    public HashSet selectedIds = new HashSet();

    /**
     * '#', the last entry, takes names that start with anything other than A to Z.
     */
    private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private ArrayList sectionIndices;

    /**
     * Maps the list position of each contact row to its visible index.
     */
    private SparseIntArray itemPositions;
    /**
     * Maps the list position of each header to its section number; any position present here is a
     * header.
     */
    private SparseIntArray sectionPositions;

    public SelectableContactsAdapter(Context context, ArrayList items, boolean showOnCloudBadge) {
        this.context = context;

        setItems(items);
        this.showCloudBadge = showOnCloudBadge;
        sortItems(0);

        buildSections();
    }

    /**
     * Keeps contacts in the order given and drops each one whose duplicate flag is set; with no
     * duplicates the copy holds every input contact.
     */
    private void setItems(ArrayList allItems) {

        this.items = new ArrayList();
        for (int i = 0; i < allItems.size(); i++) {
            if (!((Contact) allItems.get(i)).getDuplicate()) {
                items.add((Contact) allItems.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Puts a header before each visible contact whose letter differs from the previous row's. For
     * Cara, Carl, Dan the list is header C at 0, Cara 1, Carl 2, header D at 3, Dan 4, so
     * sectionPositions holds {0:0, 3:1} and itemPositions holds {1:0, 2:1, 4:2}.
     */
    private void buildSections() {

        String lastSection = "";
        String currentSection;
        sectionIndices = new ArrayList();

        itemPositions = new SparseIntArray();
        sectionPositions = new SparseIntArray();

        for (int x = 0; x < visibleCount; x++) {

            int itemPosition;
            if (filterMode == 0) {
                itemPosition = x;
            } else {
                itemPosition = (Integer) sortedIndices.get(x);
            }

            // An empty name goes to '#'; otherwise the first character decides.
            currentSection = ((Contact) items.get(itemPosition)).getName().length() > 0 ? String
                .valueOf(((Contact) items.get(itemPosition)).getName().charAt(0)) : "#";

            currentSection = currentSection.toUpperCase(Locale.ENGLISH);
            // Non-letters, and in the next check letters outside A to Z such as accented capitals,
            // fall into '#'.
            if (!Character.isLetter(currentSection.charAt(0))) {
                currentSection = "#";
            }

            if (alphabet.indexOf(currentSection) < 0) {
                currentSection = "#";
            }

            if (!currentSection.equalsIgnoreCase(lastSection) && alphabet.indexOf(currentSection) >= 0) {
                sectionIndices.add(alphabet.indexOf(currentSection));

                // The header goes just ahead of this contact: x plus the headers placed before it.
                sectionPositions.put(x + sectionIndices.size() - 1, sectionIndices.size() - 1);
                lastSection = currentSection;
            }
            itemPositions.put(x + sectionIndices.size(), x);
        }
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * Unlike getItem, this takes a visible index, not a list position: in mode 0 an index into
     * items, otherwise into sortedIndices. It does no header check, so valid arguments run from 0
     * to visibleCount - 1.
     */
    public Contact getContact(int position) {
        Contact ev = null;

        int idx;

        if (filterMode == 0) {
            idx = position;
        } else {
            idx = (Integer) sortedIndices.get(position);
        }
        ev = (Contact) items.get(idx);

        return ev;
    }

    /**
     * Sorts the private copy with the comparator for sort 0, 1 or 2, and any other value keeps the
     * order. The filter is reapplied afterwards because sortedIndices point at positions in items
     * that the sort has moved.
     */
    public void sortItems(int sort) {
        switch (sort) {
        case 0:
            Collections.sort(items, new NameAscComparator(this));
            break;
        case 1:
            Collections.sort(items, new NameDescComparator(this));
            break;
        case 2:
            Collections.sort(items, new IdComparator2(this));
            break;
        }
        setFilterMode(filterMode);
    }

    /**
     * Recomputes visibleCount and, for modes 1 and 2, sortedIndices in one scan of items, leaving
     * the selection alone. An unknown mode keeps the old filter state but still rebuilds the
     * sections.
     */
    public void setFilterMode(int mode) {
        switch (mode) {
        case 0:
            filterMode = 0;
            visibleCount = items.size();
            break;
        case 1:
            filterMode = 1;
            visibleCount = 0;
            sortedIndices = new ArrayList();
            for (int i = 0; i < items.size(); i++) {
                if (((Contact) items.get(i)).getSynced() == 1) {
                    visibleCount++;
                    sortedIndices.add(i);
                }
            }
            break;

        case 2:
            filterMode = 2;
            visibleCount = 0;
            sortedIndices = new ArrayList();
            for (int i = 0; i < items.size(); i++) {
                if (((Contact) items.get(i)).getSynced() == 0) {
                    visibleCount++;
                    sortedIndices.add(i);
                }
            }
            break;
        }

        buildSections();
    }

    @Override
    public int getCount() {
        if (filterMode == 0) {
            // One row per shown contact plus one per header; in mode 0 items.size() stands in for
            // visibleCount.
            return items.size() + sectionIndices.size();
        } else {
            return visibleCount + sectionIndices.size();
        }
    }

    @Override
    public Object getItem(int position) {

        Object item = null;

        // position counts headers too; a header holds no contact.
        if (getItemViewType(position) == 0) {
            // itemPositions turns the list position into a visible index, which getContact then
            // resolves to a contact.
            item = getContact(itemPositions.get(position));
        }

        return item;
    }

    /**
     * Returns the contact's index in items for a list position, and -1 for a header.
     */
    @Override
    public long getItemId(int position) {
        int itemId = -1;

        int x;
        if (getItemViewType(position) == 1) { // section header
            return itemId;
        } else if (filterMode == 0) {
            x = itemPositions.get(position);
        } else {
            x = (Integer) sortedIndices.get(itemPositions.get(position));
        }
        itemId = x;

        return itemId;
    }

    @Override
    public int getItemViewType(int position) {
        // Section numbers are 0 or more, so -1 comes back only for contact rows.
        return sectionPositions.get(position, -1) > -1 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray keeps its keys ascending and headers were added in list order, so the key
        // at index section is that header's position; with headers at 0 and 3, section 1 gives 3.
        return sectionPositions.keyAt(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {

        // One letter per header in list order: C and D for the example in buildSections.
        String[] headers = new String[sectionIndices.size()];
        for (int x = 0; x < sectionIndices.size(); x++) {

            headers[x] = String.valueOf(alphabet.charAt((Integer) sectionIndices.get(x)));

        }

        return headers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) { // (0 = contact row; 1 = section header)

            RowHolder holder = null;
            // A recycled view is reused only when it carries a RowHolder tag and a type tag of 0;
            // header views carry only the type tag, so a fresh row is inflated instead.
            if (convertView == null || convertView.getTag() == null
                || getItemViewType(position) != (Integer) convertView.getTag(R.integer.TAG_TYPE)) {

                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_contact_row, null);

                holder = new RowHolder(this);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
                holder.icon = (ImageView) convertView.findViewById(R.id.oncloudimage);

                convertView.setTag(holder);
                convertView.setTag(R.integer.TAG_TYPE, getItemViewType(position));
            } else {
                holder = (RowHolder) convertView.getTag();
            }

            int idx;

            if (filterMode == 0) {
                idx = itemPositions.get(position);
            } else {
                idx = (Integer) sortedIndices.get(itemPositions.get(position));
            }
            Contact ev = (Contact) items.get(idx);

            // The checkbox state comes from selectedIds on every bind, because a recycled row
            // would otherwise show the previous contact's state.
            holder.checkBox.setChecked(selectedIds.contains(ev.getLocalId()));
            // The select listeners flip the selected flag, so it starts out as the checked state.
            holder.checkBox.setSelected(holder.checkBox.isChecked());
            holder.title.setText(ev.getName());
            holder.title.setVisibility(View.VISIBLE);

            // With the badge flag, synced contacts get the cloud icon and the row also handles
            // long presses. Without it the icon stays hidden and the checkbox is forced visible.
            // Either way the listeners are attached again on each bind so they refer to this row's
            // contact.
            if (showCloudBadge) {
                if (ev.getSynced() == 1) {

                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.oncloudcontacts));
                } else {
                    holder.icon.setVisibility(View.INVISIBLE);
                }
                holder.checkBox.setOnClickListener(new ItemSelectListener(this, holder, ev));
                holder.layout.setOnLongClickListener(new ContactOpenListener(this, ev));
                holder.layout.setOnClickListener(new ToggleSelectListener(this, holder, ev));
            } else {
                holder.checkBox.setOnClickListener(new SelectOptionListener(this, holder, ev));
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.INVISIBLE);
                holder.layout.setOnClickListener(new SelectOptionAltListener(this, holder, ev));

            }
        } else { // Label
            // Header views are inflated fresh every time and tagged only with their type.
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_contact_header, null);
            convertView.setTag(R.integer.TAG_TYPE, getItemViewType(position));

            int currentSection;
            // sectionPositions gives the header's section number and sectionIndices turns that
            // into a letter index; in the buildSections example, position 3 gives section 1, index
            // 3, letter D.
            currentSection = (Integer) sectionIndices.get(sectionPositions.get(position));

            String section = String.valueOf(alphabet.charAt(currentSection));
            TextView lblTitle = (TextView) convertView.findViewById(R.id.title);
            lblTitle.setText(section);
        }
        return convertView;
    }
}
