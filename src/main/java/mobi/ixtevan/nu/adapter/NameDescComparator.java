/*
 * Orders Contact objects by display name from Z to A, ignoring case, by swapping the operands of
 * compareToIgnoreCase.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.Contact;

class NameDescComparator implements Comparator {

	final SelectableContactsAdapter adapter;
	
	NameDescComparator(SelectableContactsAdapter adapter) {
		this.adapter = adapter;
	}

	public int compareNamesDesc(Contact a, Contact b) {

		return b.getDisplayName().compareToIgnoreCase(a.getDisplayName());
	}

	@Override
	public int compare(Object object1, Object object2) {
	    return compareNamesDesc((Contact)object1, (Contact)object2);
	}
}
