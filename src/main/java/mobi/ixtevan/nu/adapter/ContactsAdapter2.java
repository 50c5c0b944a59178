/*
 * Lists contacts grouped under letter headers for an indexed list view. The constructor sorts
 * contacts by name, then buildSections walks them once and fills three structures: header
 * positions to section numbers, item positions to contact indexes, and section numbers to letters
 * of alphabet. getCount, getItemViewType, getView and the SectionIndexer methods all read these,
 * so adapter positions count headers as well as contacts. Cloud contacts show a checkbox backed by
 * the selected map, which ContactRowClickListener also edits.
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

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model3.Contact;

public class ContactsAdapter2 extends BaseAdapter implements SectionIndexer {
		 
		public ArrayList contacts = new ArrayList();

		// maps a header's adapter position to its index in sectionIndices
		private SparseIntArray sectionHeaders;
		// maps an item's adapter position to its index in contacts
		private SparseIntArray positionToItem;
		/**
		 * Alphabet index of each section's letter, in the order the headers appear; '#' is stored
		 * as 26.
		 */
		private ArrayList sectionIndices;
		/**
		 * Contact id to user id for checked cloud contacts; a missing id reads back as 0, which
		 * means unchecked.
		 */
		public SparseIntArray selected = new SparseIntArray();
	    private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

	    Context context;
	 
	    public ContactsAdapter2(Context context, ArrayList contacts) {
	 
	        this.context = context;
	        this.contacts = contacts;
	        this.sortBy(0);

	        // Must follow sortBy: a letter gets a single header only while the contacts sharing it
	        // are adjacent, which the name sort ensures.
	        buildSections();
	    }
	    
	    // build indexes/headers arrays
	 	private void buildSections() {
	 		// rebuild data layout
	 		sectionIndices = new ArrayList();
	 		positionToItem = new SparseIntArray();
	 		sectionHeaders = new SparseIntArray();

	 		String lastSection = "";

	 		for(int i = 0; i < contacts.size(); i++){
	 			// Each display name must be non-empty; its first character, upper-cased, picks the
	 			// section, and anything that is not a letter of alphabet falls into '#'.
	 			String section = String.valueOf(((Contact) contacts.get(i)).getDisplayName().charAt(0)).toUpperCase();
	 			// Example: a name starting with 'é' upper-cases to 'É', which is a letter but is
	 			// not in alphabet, so it goes under '#'.
	 			if (!Character.isLetter(section.charAt(0)) || alphabet.indexOf(section) < 0) section = "#";
	 			
	 			if(!section.equalsIgnoreCase(lastSection)){
	 	 			// save header, its position in adapter and index of section in headers array
	 	 			sectionIndices.add(alphabet.indexOf(section));
	 	 			// A header's position is the contact index plus the headers before it.
	 	 			// Example: Anna, Alex, Bob puts A's header at 0, Anna at 1, Alex at 2, B's
	 	 			// header at 2+2-1 = 3 and Bob at 4.
	 	 			sectionHeaders.put(i+sectionIndices.size()-1, sectionIndices.size()-1);
	 	 			lastSection = section;
	 			} else {
	 				section = lastSection;
	 			}
	 			
	 			// The count includes this section's own header, so the contact lands one slot
	 			// after it.
	 			positionToItem.put(i+sectionIndices.size(), i);
	 		}
	 	}
	 	
	 	public Contact getContact(int position){
	    	return (Contact) contacts.get(position);
	    }
	    
	    /**
	     * Only reorders contacts; the section maps keep the layout from the last buildSections
	     * call, which only the constructor makes. Any other value leaves the order unchanged.
	     */
	    public void sortBy(final int sort){
	 		switch(sort){
	 			case 0: 
	 	        	Collections.sort(contacts, new NameAscComparator2(this));
	 	        	break;
	 			case 1: 
	 	        	Collections.sort(contacts, new NameDescComparator2(this));
	 	        	break;
	 			case 2: 
	 	        	Collections.sort(contacts, new LocalIdComparator(this));
	 	        	break;
	 		}
	 	}
	    
	    @Override
		public int getCount() {
			// Every contact plus one header per section; the Anna, Alex, Bob example gives 3 + 2 =
			// 5.
			return contacts.size() + sectionIndices.size();
		}

		@Override
		public Object getItem(int position) {
			// position counts headers too; a header holds no contact.
			return getItemViewType(position) == 1 ? null : getContact(positionToItem.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Header positions return 1 and contact positions 0, since sectionHeaders.get yields
			// -1 for a position it does not hold.
			return sectionHeaders.get(position, -1) > -1 ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(this.getItemViewType(position) == 0){
				ContactViewHolder holder;
				// Header views carry no plain tag, only the TAG_TYPE one, so a recycled header
				// fails the getTag() check and is never reused as a contact row.
				if (convertView == null || convertView.getTag() == null || getItemViewType(position) != (Integer) convertView.getTag(R.integer.TAG_TYPE)) {
	 
					// inflate the layout
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.item_contact_row, null);
					holder = new ContactViewHolder(this);					

					holder.title = (TextView) convertView.findViewById(R.id.title);
					holder.checkBox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);
					holder.row = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
					holder.cloudIcon = (ImageView) convertView.findViewById(R.id.oncloudimage);
					convertView.setTag(holder);
			        convertView.setTag(R.integer.TAG_TYPE, getItemViewType(position));
				} else {
					holder = (ContactViewHolder) convertView.getTag();
				}
				int r = positionToItem.get(position);
				Contact contact = (Contact) contacts.get(r);
				holder.title.setText(contact.getDisplayName());
				holder.title.setVisibility(View.VISIBLE);
				if (contact.getHasCloud()){
					int selectedUserId = selected.get(contact.getId());
					boolean isSelected = selectedUserId > 0;
					holder.checkBox.setChecked(isSelected);
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.cloudIcon.setVisibility(View.INVISIBLE);
					holder.cloudIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.oncloudcontacts));
				} else {
					holder.checkBox.setVisibility(View.INVISIBLE);
					holder.cloudIcon.setVisibility(View.VISIBLE);
					holder.cloudIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.invite_contact));
				}

				// A fresh listener on each bind ties the recycled row to the contact it now shows.
				holder.row.setOnClickListener(new ContactRowClickListener(ContactsAdapter2.this, contact, holder));
			} else {
				// inflate the layout
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Header views are inflated anew on every call and have no holder.
				convertView = inflater.inflate(R.layout.item_contact_header, null);
		        convertView.setTag(R.integer.TAG_TYPE, getItemViewType(position));

		        // Header position to section number, then to the letter: A's header at 0 gives
		        // section 0, alphabet index 0, title A.
		        int header = (Integer) sectionIndices.get(sectionHeaders.get(position));
				String title = String.valueOf(alphabet.charAt(header));
				// set header text as the section letter
				((TextView) convertView.findViewById(R.id.title)).setText(title);
			}
				
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getPositionForSection(int section) {
			// SparseIntArray keeps its keys ascending, so the section-th key is that section's
			// header position.
			return sectionHeaders.keyAt(section);
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			// Labels follow header order, so label i matches getPositionForSection(i).
			String[] sections = new String[sectionIndices.size()];
			for (int i = 0; i < sectionIndices.size(); i++) {
				sections[i] = String.valueOf(alphabet.charAt((Integer) sectionIndices.get(i)));
			}

			return sections;
		}

}
