/*
 * Orders Contact objects by display name from A to Z, ignoring case, so "adam" and "Adam" compare
 * equal; both arguments are cast to Contact.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.Contact;

class NameAscComparator implements Comparator {
	
	final SelectableContactsAdapter adapter;
	
	NameAscComparator(SelectableContactsAdapter adapter) {
		this.adapter = adapter;
	}
	
	public int compareNames(Contact a, Contact b) {
		return a.getDisplayName().compareToIgnoreCase(b.getDisplayName());
	}

	@Override
	public int compare(Object object1, Object object2) {
	    return compareNames((Contact)object1, (Contact)object2);
	}
}
