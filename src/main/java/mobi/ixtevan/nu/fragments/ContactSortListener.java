/*
 * Applies the sort picked in ContactSyncFragment's sort dialog, where index is the row position in
 * the sortcontacts array, then redraws the list.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

class ContactSortListener implements DialogInterface.OnClickListener {
    final ContactSyncFragment owner;

    ContactSortListener(ContactSyncFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface di, int index) {
        owner.contactAdapter.sortItems(index);
        owner.contactAdapter.notifyDataSetChanged();
    }
}
