/*
 * Sorts SmartSyncFragment2's adapter by the row picked in its sort dialog and redraws the list.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

class SmartSyncSortListener implements DialogInterface.OnClickListener {
	final SmartSyncFragment2 owner;

	SmartSyncSortListener(SmartSyncFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface di, int index) {
		owner.contactAdapter.sortItems(index);
		owner.contactAdapter.notifyDataSetChanged();
	}
}
