/*
 * Orders Contact entries by display name, A to Z, ignoring case, so "alice" sorts before "Bob".
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.Contact;

class NameAscComparator3 implements Comparator {
	final ContactsAdapter adapter;
	NameAscComparator3(ContactsAdapter a) {
	    adapter = a;
	}
	public int compareName(Contact b1, Contact b2) {
	    return b1.getDisplayName().compareToIgnoreCase(b2.getDisplayName());
	}
	@Override
	public int compare(Object b1, Object b2) {
	    return compareName((Contact) b1, (Contact) b2);
	}
}
