/*
 * Raw Comparator that casts both objects to Contact and compares them with compareByIds.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.Contact;

/**
 * Used by sortBy(2). It orders by getId, and by getKey only between equal ids.
 */
class LocalIdComparator implements Comparator {
    final ContactsAdapter2 adapter;

    LocalIdComparator(ContactsAdapter2 adapter) {
        this.adapter = adapter;
    }

    public int compareByIds(final Contact o1, final Contact o2)
    {
        if(o1.getId()>o2.getId()){
			return 1;
		} else if(o1.getId()<o2.getId()){
			return -1;
		} else {
			// For example, ids 5 and 5 with keys 2 and 7 give -1, while ids 6 and 5 give 1 without
			// the keys being read.
			if(o1.getKey()<o2.getKey()){
				return -1;
			} else {
				return o1.getKey()>o2.getKey() ? 1 : 0;
			}
		}
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareByIds((Contact) o1, (Contact) o2);
    }

}
