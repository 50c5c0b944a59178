/*
 * Orders Contact objects by ascending id, returning -1, 0 or 1 from direct comparisons; the raw
 * Comparator casts both arguments to Contact.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.Contact;

class IdComparator2 implements Comparator {

	final SelectableContactsAdapter adapter;
	
	IdComparator2(SelectableContactsAdapter adapter) {
		this.adapter = adapter;
	}

	public int compareIds(Contact a, Contact b) {

		if (a.getId() > b.getId()) return 1;
		if (a.getId() < b.getId()) return -1;
		return 0;
	}

	@Override
	public int compare(Object object1, Object object2) {
	    return compareIds((Contact)object1, (Contact)object2);
	}
}
