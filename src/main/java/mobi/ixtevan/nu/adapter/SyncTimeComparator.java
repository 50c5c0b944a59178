/*
 * Sorts contacts by getSyncTimestamp, returning 1, -1 or 0 from two comparisons; the raw compare
 * casts both arguments to Contact first.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.Contact;

/**
 * Orders contacts by sync time, oldest first; equal times return 0.
 */
class SyncTimeComparator implements Comparator {
	final ContactsAdapter adapter;
	SyncTimeComparator(ContactsAdapter a) {
	    adapter = a;
	}
	public int compareSyncTime(Contact b1, Contact b2) {
	    if (b1.getSyncTimestamp() > b2.getSyncTimestamp())
	        return 1;
	    else if (b1.getSyncTimestamp() < b2.getSyncTimestamp())
	        return -1;
	    else
	        return 0;
	}
	@Override
	public int compare(Object b1, Object b2) {
	    // An argument that is not a Contact throws ClassCastException.
	    return compareSyncTime((Contact) b1, (Contact) b2);
	}
}
