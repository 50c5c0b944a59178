/*
 * Handles a pick from the filter dialog: which is the index of the tapped entry in the filter
 * array, and it goes to the adapter's setFilter. After the grid refreshes, the empty-state layout
 * is shown exactly when the filtered count is zero.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;
import android.view.View;

import mobi.ixtevan.app.R;

class FilterClickListener implements DialogInterface.OnClickListener {
    final VideoSyncFragment fragment;

    FilterClickListener(VideoSyncFragment videoSyncFragment) {
        fragment = videoSyncFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.adapter.setFilter(which);
        fragment.adapter.notifyDataSetChanged();
        if(fragment.adapter.getCount() == 0){
        	fragment.findView(R.id.layout_empty)
			.setVisibility(View.VISIBLE);
        } else{
        	fragment.findView(R.id.layout_empty)
			.setVisibility(View.GONE);
        }
    }
}
