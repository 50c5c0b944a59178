/*
 * Applies the filter picked in the filter dialog to the download grid's adapter, redraws the grid,
 * and shows the empty-state layout if nothing passes the filter.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;
import android.view.View;

import mobi.ixtevan.app.R;

class FilterDialogListener2 implements DialogInterface.OnClickListener {
	final VideoDownloadFragment fragment;

	FilterDialogListener2(VideoDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.adapter.setFilter(which);
		fragment.adapter.notifyDataSetChanged();
		// The count is read after setFilter, so it reflects only the filtered items; for example,
		// a filter matching none gives 0 and the empty layout appears.
		if (fragment.adapter.getCount() == 0) {
			fragment.findViewById(R.id.layout_empty).setVisibility(
					View.VISIBLE);
		} else {
			fragment.findViewById(R.id.layout_empty).setVisibility(
					View.GONE);
		}
	}
}
