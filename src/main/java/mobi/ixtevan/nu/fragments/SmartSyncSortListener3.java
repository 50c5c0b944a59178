/*
 * Sorts the smart-sync grid by the position of the item tapped in the sort dialog, then redraws
 * the grid.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

class SmartSyncSortListener3 implements DialogInterface.OnClickListener {
	final VideoSmartSyncFragment fragment;

	SmartSyncSortListener3(VideoSmartSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.adapter.sortBy(which);
		fragment.adapter.notifyDataSetChanged();
	}
}
