/*
 * Orders contacts Z to A by display name ignoring case by swapping the arguments, so bob comes
 * before Alice; every element must be a Contact.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.Contact;

class NameDescComparator2 implements Comparator {
    final ContactsAdapter2 adapter;

    NameDescComparator2(ContactsAdapter2 adapter) {
        this.adapter = adapter;
    }

    public int compareByNameDescending(final Contact o1, final Contact o2)
    {
        return o2.getDisplayName().compareToIgnoreCase(o1.getDisplayName());
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareByNameDescending((Contact) o1, (Contact) o2);
    }

}
