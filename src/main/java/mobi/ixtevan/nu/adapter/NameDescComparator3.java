/*
 * Orders Contact entries by display name, Z to A, ignoring case. Swapping the operands reverses
 * NameAscComparator3, so "Bob" sorts before "alice".
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.Contact;

class NameDescComparator3 implements Comparator {
	final ContactsAdapter adapter;
	NameDescComparator3(ContactsAdapter a) {
	    adapter = a;
	}
	public int compareNameDesc(Contact b1, Contact b2) {
	    return b2.getDisplayName().compareToIgnoreCase(b1.getDisplayName());
	}
	@Override
	public int compare(Object b1, Object b2) {
	    return compareNameDesc((Contact) b1, (Contact) b2);
	}
}
