/*
 * Sorts the smart-sync adapter by the tapped R.array.sort index and redraws, reading owner.adapter
 * at tap time.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

class SmartSyncSortListener2 implements DialogInterface.OnClickListener {

	final ImageSmartSyncFragment owner;

	SmartSyncSortListener2(ImageSmartSyncFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which will provide selected item index
		owner.adapter.sort(which);
		owner.adapter.notifyDataSetChanged();
	}
}
