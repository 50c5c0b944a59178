/*
 * Backs a sectioned contact list: contacts are sorted, optionally filtered by their sync flag, and
 * interleaved with one-letter header rows that a list's fast scroller can jump to. sortItems
 * reorders items and calls setFilterMode, which rebuilds sortedIndices and visibleCount and then
 * calls buildSections to lay out the headers. Every lookup maps a list position through
 * itemPositions, and through sortedIndices while filtering, back to an index in items. After items
 * change, sortItems or setFilterMode must run again before the list is read, because the position
 * maps are not refreshed otherwise.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model3.Contact;

public class ContactsAdapter extends BaseAdapter implements SectionIndexer {

    Context context;

    /**
     * The constructor stores the caller's list itself, so sortItems reorders the caller's list as
     * well.
     */
    public ArrayList items = new ArrayList();

    /**
     * Indices into items of the contacts that pass the current filter, in items order; they are
     * read only while filterMode is not 0.
     */
    public ArrayList sortedIndices = new ArrayList();
    /**
     * 0 shows all contacts, 1 only those with synced 1, 2 only those with synced 0.
     */
    public int filterMode = 0;
    /**
     * Number of contacts shown, not counting headers.
     */
    public int visibleCount = 0;
    public int selectedCount = 0;

    /**
     * Server ids of checked contacts; getView sets each row's checkbox from this set.
     */
    public HashSet selectedIds = new HashSet();

    /**
     * A section is stored as its index in this string; '#', the last entry, collects names that do
     * not start with A to Z.
     */
    private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private ArrayList sectionIndices;

    /**
     * Maps the list position of each contact row to its visible index, the x counter in
     * buildSections.
     */
    private SparseIntArray itemPositions;
    /**
     * Maps the list position of each header to its section number; any position present here is a
     * header.
     */
    private SparseIntArray sectionPositions;

    LinearLayout container;

    public ArrayList getItems() {
        return items;
    }

    public ContactsAdapter(Context context, ArrayList items, boolean showOnCloudBadge, LinearLayout container) {
        this.container = container;
        this.context = context;
        this.items = items;
        // Sorting also runs setFilterMode and buildSections, which must happen before getCount,
        // because sectionIndices is null until then.
        sortItems(0);
    }

    /**
     * Walks the visible contacts in order and puts a header before each one whose letter differs
     * from the previous row's, so a contact's list position is its visible index plus the headers
     * placed so far. For Ann, Bob, Bill the list is header A at 0, Ann 1, header B at 2, Bob 3,
     * Bill 4. Headers mark changes of letter, so when items are not in name order the same letter
     * can head several runs.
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

            // An empty name falls into '#'; otherwise only its first character counts.
            currentSection = ((Contact) items.get(itemPosition)).getName().length() > 0 ? String
                .valueOf(((Contact) items.get(itemPosition)).getName().charAt(0)) : "#";

            currentSection = currentSection.toUpperCase(Locale.ENGLISH);
            // Digits and symbols go to '#'.
            if (!Character.isLetter(currentSection.charAt(0))) {
                currentSection = "#";
            }

            // Letters outside A to Z, such as an accented capital, are not in alphabet and also go
            // to '#'.
            if (alphabet.indexOf(currentSection) < 0) {
                currentSection = "#";
            }

            if (!currentSection.equalsIgnoreCase(lastSection) && alphabet.indexOf(currentSection) >= 0) {
                sectionIndices.add(alphabet.indexOf(currentSection));

                // The new header takes the slot just before this contact: x plus the headers
                // placed before it, which is the new size minus 1.
                sectionPositions.put(x + sectionIndices.size() - 1, sectionIndices.size() - 1);
                lastSection = currentSection;
            }
            // The contact comes after every header so far, including one added just above.
            itemPositions.put(x + sectionIndices.size(), x);
        }
    }

    /**
     * Takes a list position that counts headers and returns null for a header row.
     */
    public Contact getContact(int position) {
        Contact ev = null;
        if (getItemViewType(position) == 0) { // (0 = contact row; 1 = section header)

            int idx;

            if (filterMode == 0) {
                idx = itemPositions.get(position);
            } else {
                idx = (Integer) sortedIndices.get(itemPositions.get(position));
            }
            ev = (Contact) items.get(idx);
        }
        return ev;
    }

    /**
     * Sorts items in place with the comparator for sort 0, 1 or 2; any other value keeps the
     * order. The filter is reapplied afterwards because sortedIndices hold positions in items,
     * which the sort has moved.
     */
    public void sortItems(int sort) {
        switch (sort) {
        case 0:
            Collections.sort(items, new NameAscComparator3(this));
            break;
        case 1:
            Collections.sort(items, new NameDescComparator3(this));
            break;
        case 2:
            Collections.sort(items, new SyncTimeComparator(this));
            break;
        }
        setFilterMode(filterMode);
    }

    /**
     * Modes 1 and 2 rebuild sortedIndices in one scan of items and clear the selection, while mode
     * 0 keeps it. An unknown mode leaves the filter state as it was but still rebuilds the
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
            selectedIds.clear();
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
            selectedIds.clear();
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

        item = getContact(position);

        return item;
    }

    @Override
    public long getItemId(int position) {
        // A header row gets -1; a contact row gets its index in items.
        int itemId = -1;
        if (getItemViewType(position) == 0) { // (0 = contact row; 1 = section header)
            int x;
            if (filterMode == 0) {
                x = itemPositions.get(position);
            } else {
                x = (Integer) sortedIndices.get(itemPositions.get(position));
            }
            itemId = x;
        }
        return itemId;
    }

    @Override
    public int getItemViewType(int position) {
        // Section numbers start at 0, so the -1 default comes back only for positions that are not
        // headers.
        return sectionPositions.get(position, -1) > -1 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray keeps its keys ascending and headers were added in list order, so the key
        // at index section is that header's list position; with headers at 0 and 2, section 1
        // gives 2.
        return sectionPositions.keyAt(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {

        // Builds the fast-scroll labels, one letter per header in list order, such as A and B for
        // sectionIndices [0, 1].
        String[] headers = new String[sectionIndices.size()];
        for (int x = 0; x < sectionIndices.size(); x++) {

            if ((Integer) sectionIndices.get(x) >= 0) {
                headers[x] = String.valueOf(alphabet.charAt((Integer) sectionIndices.get(x)));
            }
        }

        return headers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) { // (0 = contact row; 1 = section header)

            ContactRowHolder holder = null;
            // A recycled view is reused only if it carries a row holder and a type tag of 0;
            // header views get no holder tag, so they are never reused as rows.
            if (convertView == null || convertView.getTag() == null
                || getItemViewType(position) != (Integer) convertView.getTag(R.integer.TAG_TYPE)) {

                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_contact_row, null);

                holder = new ContactRowHolder(this);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);
                holder.row = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
                holder.cloudImage = (ImageView) convertView.findViewById(R.id.oncloudimage);

                convertView.setTag(holder);
                convertView.setTag(R.integer.TAG_TYPE, getItemViewType(position));
            } else {
                holder = (ContactRowHolder) convertView.getTag();
            }

            int idx;

            if (filterMode == 0) {
                idx = itemPositions.get(position);
            } else {
                idx = (Integer) sortedIndices.get(itemPositions.get(position));
            }
            Contact ev = (Contact) items.get(idx);

            // The checkbox is set from selectedIds on every bind, since a recycled view may have
            // shown another contact.
            holder.checkBox.setChecked(selectedIds.contains(ev.getServerId()));
            holder.title.setText(ev.getName());
            holder.title.setVisibility(View.VISIBLE);

            if (ev.getSynced() == 1) {
                holder.cloudImage.setVisibility(View.VISIBLE);
                holder.cloudImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ondevice));
            } else {
                holder.cloudImage.setVisibility(View.INVISIBLE);
            }

            // Listeners are attached again on every bind so that a recycled row acts on this
            // contact and not the one it showed before.
            holder.row.setOnLongClickListener(new ContactLongClickListener(this, ev));
            holder.checkBox.setOnClickListener(new ContactCheckBoxListener(this, ev, holder));
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.row.setOnClickListener(new ContactRowSelectListener(this, convertView, holder, ev));

        } else { // Label
            // Header views are inflated fresh every time and given only the type tag.
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_contact_header, null);
            convertView.setTag(R.integer.TAG_TYPE, getItemViewType(position));

            int currentSection;
            if ((Integer) sectionIndices.get(sectionPositions.get(position)) >= 0) {
                currentSection = (Integer) sectionIndices.get(sectionPositions.get(position));

                String section = String.valueOf(alphabet.charAt(currentSection));
                TextView lblTitle = (TextView) convertView.findViewById(R.id.title);
                lblTitle.setText(section);
            }
        }
        return convertView;
    }
}
