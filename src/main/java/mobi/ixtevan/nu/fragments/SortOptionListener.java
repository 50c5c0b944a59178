/*
 * Sorts ContactDownloadFragment's contactAdapter by the index of the tapped dialog row and
 * notifies the adapter so the list redraws.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

class SortOptionListener implements DialogInterface.OnClickListener {
	final ContactDownloadFragment owner;

	SortOptionListener(ContactDownloadFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface di, int index) {
		owner.contactAdapter.sortItems(index);
		owner.contactAdapter.notifyDataSetChanged();
	}
}
