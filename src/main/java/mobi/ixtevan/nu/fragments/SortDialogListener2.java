/*
 * Sorts the download grid by the position of the tapped dialog item and tells the adapter to
 * redraw.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

class SortDialogListener2 implements DialogInterface.OnClickListener {
	final VideoDownloadFragment fragment;

	SortDialogListener2(VideoDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.adapter.sortBy(which);
		fragment.adapter.notifyDataSetChanged();

	}
}
