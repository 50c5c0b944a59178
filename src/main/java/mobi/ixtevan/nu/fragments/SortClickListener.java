/*
 * Handles a pick from the sort dialog: which is the tapped entry's index in the sort array and
 * goes to sortBy, after which the grid redraws in the new order.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

class SortClickListener implements DialogInterface.OnClickListener {
    final VideoSyncFragment fragment;

    SortClickListener(VideoSyncFragment videoSyncFragment) {
        fragment = videoSyncFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.adapter.sortBy(which);
        fragment.adapter.notifyDataSetChanged();
    }
}
