/*
 * Orders contacts A to Z by display name ignoring case, so Alice comes before bob; a null name
 * throws, and every element must be a Contact.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.Contact;

class NameAscComparator2 implements Comparator {
    final ContactsAdapter2 adapter;

    NameAscComparator2(ContactsAdapter2 adapter) {
        this.adapter = adapter;
    }

    public int compareByName(final Contact o1, final Contact o2)
    {
        return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareByName((Contact) o1, (Contact) o2);
    }

}
